package com.mirafen.app.vestigepos.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part for the app's local promotion page: Robolectric's WebView runs no script, so here
 * the page finishes loading, its script runs in Rhino with the object that the app bound as
 * "Android", and the app's own javascript: call runs in it; the answer reaches the app's storeText
 * on the main looper.
 */
final class PromotionPage {

    private PromotionPage() {
    }

    static void run(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/Promotion.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:getPromotions("));
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Promotion.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Context js = Context.enter();
        try {
            js.setOptimizationLevel(-1);
            js.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = js.initStandardObjects();
            ScriptableObject.putProperty(scope, "Android", Context.javaToJS(web.getJavascriptInterface("Android"), scope));
            int start = page.indexOf("<script>") + "<script>".length();
            js.evaluateString(scope, page.substring(start, page.indexOf("</script>")), "Promotion.html",
                    page.substring(0, start).split("\n", -1).length, null);
            js.evaluateString(scope, call.substring("javascript:".length()), "javascript:", 1, null);
        } finally {
            Context.exit();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
