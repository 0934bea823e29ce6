// Stands in for the horoscope service on this machine: each sign's fortune comes from standin/horoscope.json.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class HoroscopeServer : Dispatcher() {
    private val gson = Gson()
    private val signs: JsonObject = javaClass.classLoader!!.getResourceAsStream("standin/horoscope.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        if (url?.encodedPath() != "/astro/fortune") return MockResponse().setResponseCode(404)
        val result = signs.get(url.queryParameter("astroid").orEmpty())
        val msg = when {
            url.queryParameter("appkey").isNullOrEmpty() -> "appkey不能为空"
            result == null -> "星座不存在"
            else -> "ok"
        }
        val reply = JsonObject()
        reply.addProperty("msg", msg)
        if (msg == "ok") reply.add("result", result)
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString())
    }
}
