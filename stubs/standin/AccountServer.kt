// Stands in for the account server (SMS code, sign-in, token, security query, feedback) on this machine.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.security.SecureRandom
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AccountServer : Dispatcher() {
    private val gson = Gson()
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val passwords = ConcurrentHashMap<String, String>()
    val feedback: MutableList<String> = Collections.synchronizedList(ArrayList())

    fun codeFor(phone: String): String? = codes[phone]

    fun setPrivacyPassword(phone: String, password: String) { passwords[phone] = password }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = request.body.readUtf8()
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        fun field(name: String) = json.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        return when (request.requestUrl?.encodedPath()) {
            "/api/sms" -> {
                val phone = field("phone")
                if (phone.isEmpty()) return reply(400, "手机号不能为空")
                // The code is only stored here and printed to standard output, where a test can
                // also fetch it with codeFor; no message goes to the phone.
                val code = String.format("%06d", random.nextInt(1_000_000))
                codes[phone] = code
                println("AccountServer: 手机号 $phone 的验证码是 $code")
                reply(200, "成功", "验证码已发送")
            }
            "/api/login" -> {
                val phone = field("phone")
                val code = codes[phone]
                if (code == null || code != field("code")) return reply(400, "验证码错误")
                val token = UUID.randomUUID().toString()
                tokens[token] = phone
                reply(200, "成功", user(token, phone))
            }
            "/api/token" -> {
                val token = field("token")
                val phone = tokens[token] ?: return reply(501, "请先登录")
                reply(200, "成功", user(token, phone))
            }
            "/api/security" -> {
                val phone = tokens[request.getHeader("token").orEmpty()] ?: return reply(501, "请先登录")
                reply(200, "成功", mapOf("privacyPassword" to passwords[phone]))
            }
            "/api/feedback" -> {
                feedback.add(field("content"))
                reply(200, "成功", "反馈成功")
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun user(token: String, phone: String) = mapOf("token" to token, "phone" to phone)

    private fun reply(code: Int, message: String, data: Any? = null) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))
}
