package fendafen.com.hsvendas;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Plays one tutorial from Tutotial_Lista: shows Chave_Descricao and opens Chave_Link in a
 * WebView, which plays both a video page and a direct video file.
 */
public class Tutorial_Video extends Activity {

    TextView tvDescricao;
    WebView wvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_video);

        tvDescricao = (TextView) findViewById(R.id.tvDescricao);
        wvVideo = (WebView) findViewById(R.id.wvVideo);

        // JavaScript and a WebChromeClient are what HTML5 video players need; the WebViewClient
        // keeps the link inside this screen instead of handing it to the browser.
        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wvVideo.setWebChromeClient(new WebChromeClient());
        wvVideo.setWebViewClient(new WebViewClient());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tvDescricao.setText(extras.getString("Chave_Descricao"));
            String Link = extras.getString("Chave_Link");
            if (Link != null && !Link.equals("")) {
                wvVideo.loadUrl(Link);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the sound when the screen leaves the foreground.
        wvVideo.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvVideo.onResume();
    }

    @Override
    protected void onDestroy() {
        wvVideo.destroy();
        super.onDestroy();
    }
}
