/*
 * Plays a YouTube video by loading an iframe embed page into a WebView, using the id passed under
 * the VIDEO_URL extra. The id is HTML-escaped and appended to the embed URL. If the extra is
 * missing, the escaped value is null and the string template inserts the text "null". JavaScript
 * is switched on, which the embedded player needs, and a WebChromeClient is attached.
 */
package com.talrovik.app.ui

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.talrovik.app.databinding.ActivityYoutubePlayerBinding
import com.google.android.youtube.player.YouTubeBaseActivity

class YoutubePlayerActivity : YouTubeBaseActivity() {

    private lateinit var binding: ActivityYoutubePlayerBinding
    var videoUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoUrl = intent.getStringExtra(ARG_VIDEO_URL)

        binding = ActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        println("##YoutubePlayerActivity videoUrl = $videoUrl")

        // Escape the id so it can't break out of the src attribute
        val safeVideoUrl = videoUrl?.let { TextUtils.htmlEncode(it) }

        val html = "<iframe id=\"player\" type=\"text/html\" width=\"100%\" height=\"100%\"\n" +
                "  src=\"http://www.youtube.com/embed/$safeVideoUrl\"\n" +
                "  frameborder=\"0\"></iframe>"

        binding.youtubePlayerView.loadData(html,"text/html", "utf-8")

        val webSettings: WebSettings? = binding.youtubePlayerView.settings

        webSettings?.javaScriptEnabled = true

        binding.youtubePlayerView.webChromeClient = WebChromeClient()
    }

    companion object {
        /**
         * Intent extra key for the video id that is appended to the embed URL.
         */
        const val ARG_VIDEO_URL = "VIDEO_URL"
    }
}
