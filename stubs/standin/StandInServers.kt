// Starts and stops the stand-in servers (account server, horoscope service) on the ports of the app's settings.
package standin

import android.content.Context
import com.xt.account.skypix.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import java.net.URI

object StandInServers {
    private val running = ArrayList<MockWebServer>()
    var accountServer: AccountServer? = null
        private set

    @Synchronized
    fun start(context: Context) {
        if (running.isNotEmpty()) return
        val account = AccountServer()
        serve(account, context.getString(R.string.account_server_url))
        serve(HoroscopeServer(), context.getString(R.string.horoscope_server_url))
        accountServer = account
    }

    private fun serve(dispatcher: Dispatcher, url: String) {
        val server = MockWebServer()
        server.dispatcher = dispatcher
        server.start(URI(url).port)
        running.add(server)
    }

    @Synchronized
    fun shutdown() {
        running.forEach { it.shutdown() }
        running.clear()
        accountServer = null
    }
}
