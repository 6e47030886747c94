/*
 * Builds a link preview for a URL and stores it through the repository's linkDataDao. parseLink
 * records the URL and runs fetchContent on the IO dispatcher. fetchContent returns a stored row if
 * one exists. Otherwise it fetches the page with Jsoup under each user agent in turn and fills an
 * OpenGraphResult from og: meta tags, with fallbacks. The first result that CoroutineUtils.isEmpty
 * does not flag is inserted and reread from the DAO. url, metadata and builder.result are instance
 * fields that each call rewrites.
 */
package app.link

import app.opengraph.OpenGraphParser
import app.opengraph.OpenGraphResult
import app.repository.LinkDataRepo
import app.util.CoroutineUtils
import com.cynelin.peristance.room.entity.LinkData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class LinkDataParser(
    private val service: LinkDataRepo
) {
    private var metadata: OpenGraphResult? = null
    private var result: LinkData? = null
    private val enabled: Boolean = true
    private var url: String = ""
    private val userAgents: ArrayList<String> = arrayListOf(
        "facebookexternalhit/1.1 (+http://www.facebook.com/externalhit_uatext.php)",
        "Mozilla",
        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.45 Safari/537.36",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Safari/537.36",
        "WhatsApp/2.19.81 A",
        "facebookexternalhit/1.1",
        "facebookcatalog/1.0"
    )

    private val builder = OpenGraphParser()

    /**
     * The async job is awaited at once, so the caller suspends until fetchContent finishes; the
     * new ParserScope's Job is not tied to the caller's.
     */
    suspend fun parseLink(url: String): LinkData? {
        this.url = url
        val parseScope: ParserScope = ParserScope()
        return parseScope.async {
            withContext(Dispatchers.IO) {
                fetchContent()
            }
        }.await()
    }

    private suspend fun fetchContent(): LinkData? {
        if (!url.contains("http")) {
            url = "https://$url"
        }
        // A stored row for the normalized URL skips all network work.
        val cached = service.linkDataDao.getByUrl(url)
        if (cached != null) return cached
        // Try each user agent until one of them yields usable Open Graph metadata.
        val iterator: Iterator<String> = userAgents.iterator()
        while (true) {
            // Once every agent has been tried, returns null when the last metadata is flagged
            // empty; otherwise any remaining metadata is inserted and the DAO is reread after the
            // loop.
            if (!(iterator.hasNext())) {
                if (CoroutineUtils.isEmpty(metadata) && enabled) {
                    return null
                }
                metadata?.let { found ->
                    val u = url
                    val data = LinkData(
                        0,
                        found.title ?: "",
                        found.description ?: "",
                        u,
                        found.image ?: "",
                        found.siteName ?: "",
                        found.type ?: ""
                    )
                    service.linkDataDao.insert(data)
                }
                break
            }
            val agent: String = iterator.next()
            val url: String = this.url
            // A fresh result for each attempt stops values from an earlier agent's page from
            // leaking into this one.
            builder.result = OpenGraphResult()
            metadata = try {
                // Timeout is 100000 ms, the content type is not checked and redirects are
                // followed.
                val document: Document = Jsoup.connect(url)
                    .ignoreContentType(true)
                    .userAgent(agent)
                    .referrer("http://www.google.com").timeout(100000).followRedirects(true).execute().parse()

                // Selects meta elements whose property starts with og:; when a property repeats,
                // the last one wins.
                val metalinks = document.select("meta[property^=og:]")
                if (metalinks.size > 0) {
                    for ((i, _) in metalinks.withIndex()) {
                        val link: Element = metalinks[i]
                        val attr = link.attr("property")
                        if (attr == "og:image") builder.result!!.image = link.attr("content") else if (attr == "og:description") builder.result!!.description =
                            link.attr("content") else if (attr == "og:url") builder.result!!.url =
                            link.attr("content") else if (attr == "og:title") builder.result!!.title =
                            link.attr("content") else if (attr == "og:site_name") builder.result!!.siteName =
                            link.attr("content") else if (attr == "og:type") builder.result!!.type =
                            link.attr("content")
                    }
                }
                // Fallbacks are the page title, then the first meta name=description content or an
                // empty string, then a URL from CoroutineUtils.canonicalUrl.
                if (builder.result!!.title == null || builder.result!!.title!!.isEmpty()) {
                    builder.result!!.title = document.title()
                }
                if (builder.result!!.description == null || builder.result!!.description!!.isEmpty()) {
                    builder.result!!.description = if (document.select("meta[name=description]").size != 0) {
                        document.select("meta[name=description]").first()!!.attr("content")
                    } else "" }

                if (builder.result!!.url == null || builder.result!!.url!!.isEmpty()) {
                    builder.result!!.url = CoroutineUtils.canonicalUrl(url)
                }
                builder.result
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }


            // The first usable result is stored with id 0 and missing fields as empty strings,
            // then reread, so the caller gets the row the DAO returns.
            if (!CoroutineUtils.isEmpty(metadata)) {
                val u = url
                if (metadata != null) {
                    val found = metadata!!
                    val data = LinkData(
                        0,
                        found.title ?: "",
                        found.description ?: "",
                        u,
                        found.image ?: "",
                        found.siteName ?: "",
                        found.type ?: ""
                    )
                    service.linkDataDao.insert(data)
                    result = service.linkDataDao.getByUrl(u)
                    return result
                }
            }
        }
        result = service.linkDataDao.getByUrl(url)
        return result
    }

    /**
     * Runs on the Main dispatcher with its own Job; parseLink switches to IO for the work.
     */
    inner class ParserScope : CoroutineScope {
        private val job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job
    }


}
