/*
 * Drives the OkGo request layer end to end against the test server under Robolectric. It covers
 * JSON calls whose callback depends on the response envelope and the stored token, a multipart
 * file upload, a download with progress, cancelling by tag, and an auth-code web page reached with
 * cookies. Each test issues a request, waits on a callback-recording object, then asserts on what
 * arrived. setUp starts the server and deletes any stored login, so every test begins logged out
 * unless it calls login.
 */
package com.zennerel.kedou.http;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.zennerel.kedou.bean.UpIconBean;
import com.zennerel.kedou.bean.UserInfoBean;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.callback.FileCallback;
import com.zennerel.kedou.http.okgo.model.Progress;
import com.zennerel.kedou.http.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class OkGoTest {

    /** Keeps what reached it; T is read from the anonymous subclass. */
    abstract static class Got<T> extends JsonCallback<T> {
        Response<T> ok, err;
        /**
         * Starts true and is and-ed on every callback, so a single delivery off the main looper
         * makes it false for the rest of the object's life.
         */
        boolean onMain = true;

        @Override
        public void onSuccess(Response<T> r) {
            ok = r;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Response<T> r) {
            err = r;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * True once either callback has fired; waitFor polls this, so a request that never answers
         * never ends the wait's condition.
         */
        boolean done() {
            return ok != null || err != null;
        }
    }

    @Before
    public void setUp() {
        startServer();
        SQLiteDbHelper.deleteLoginUser();
    }

    /**
     * Posts a user-info request for user_id 1 and blocks until a callback fires. It asserts
     * main-thread delivery here, so every caller checks that without extra code.
     */
    private static Got<McResponse<UserInfoBean>> userInfo() {
        Got<McResponse<UserInfoBean>> got = new Got<McResponse<UserInfoBean>>() {};
        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO).params("user_id", "1").execute(got);
        waitFor(got::done);
        assertTrue(got.onMain);
        return got;
    }

    @Test
    public void envelopeAndTokenDecideTheCallback() throws Exception {
        // No user stored: no token, so the server's msg comes back as the exception message.
        Got<McResponse<UserInfoBean>> got = userInfo();
        assertNull(got.ok);
        assertEquals("登录失效，请重新登录", got.err.getException().getMessage());

        // A stored token the server does not know ends the same way as no token at all: the same
        // message through onError.
        login("not-a-token");
        assertEquals("登录失效，请重新登录", userInfo().err.getException().getMessage());

        // Only a token the server knows yields onSuccess, with code 200 and the nested address
        // bean parsed out of data.
        login("test-token-1");
        got = userInfo();
        assertNull(got.err);
        assertEquals(200, got.ok.body().code);
        assertEquals("测试玩家", got.ok.body().data.getNickname());
        assertEquals("北京市朝阳区测试路1号", got.ok.body().data.getReceive_address().getAddress_name());

        // A second envelope type checks that a generic list payload parses as well; the first
        // guide entry is a server path ending in the image name.
        Got<McResponse<ArrayList<String>>> guide = new Got<McResponse<ArrayList<String>>>() {};
        OkGo.<McResponse<ArrayList<String>>>post(HttpCom.GET_GUIDE).execute(guide);
        waitFor(guide::done);
        assertTrue(guide.ok.body().data.get(0).endsWith("/upload/img/guide1.png"));
    }

    @Test
    public void fileParamIsSentAsMultipart() throws Exception {
        login("test-token-1");
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // The bytes include zero and CR/LF values, so any text conversion on the multipart path
        // would change them and the comparison below would fail.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, '\r', '\n', 3};
        Files.write(icon.toPath(), bytes);
        Got<McResponse<UpIconBean>> got = new Got<McResponse<UpIconBean>>() {};
        // Passing a File to params is what makes this a multipart request; tag(this) ties the call
        // to this test object.
        OkGo.<McResponse<UpIconBean>>post(HttpCom.USER_uploadHeadIcon).tag(this)
                .headers("Content-Type", "multipart/form-data").params("head_imag", icon).execute(got);
        waitFor(got::done);
        String url = got.ok.body().data.getHead_icon();
        // Fetching the returned URL with a plain OkHttpClient proves the server stored exactly the
        // bytes that were written.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().bytes());
        // The upload also updates the profile, so the next user-info answer carries the same URL
        // as its head image.
        assertEquals(url, userInfo().ok.body().data.getHead_img());
    }

    @Test
    public void fileCallbackSavesTheDownloadWithProgress() throws Exception {
        // The download goes into a subfolder of the cache; FileCallback is given the folder and
        // the file name separately.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        List<Float> fractions = new ArrayList<>();
        File[] saved = new File[1];
        OkGo.<File>get(HttpCom.domainUrl + "/upload/site/guide.zip").retryCount(0)
                .execute(new FileCallback(dir.getPath(), "guide.zip") {
                    @Override
                    public void downloadProgress(Progress progress) {
                        fractions.add(progress.fraction);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        saved[0] = response.body();
                    }
                });
        // saved is a one-slot array so the anonymous callback can write to it; the wait ends only
        // on success.
        waitFor(() -> saved[0] != null);
        assertEquals(new File(dir, "guide.zip"), saved[0]);
        // The last progress report must be a fraction of exactly 1, meaning the whole body was
        // counted.
        assertEquals(1f, fractions.get(fractions.size() - 1), 0f);
        // Opening the saved file as a zip proves it is complete; part1 to part3 must each hold
        // their json entry.
        try (ZipFile zip = new ZipFile(saved[0])) {
            for (int i = 1; i <= 3; i++) {
                assertNotNull(zip.getEntry("part" + i + "/Part" + i + ".json"));
            }
        }
    }

    @Test
    public void cancelTagDropsPendingCallbacks() throws Exception {
        Object tag = new Object();
        // Running the looper first leaves no earlier main-thread work, so the loop below only sees
        // the response delivery.
        idle();
        Got<McResponse<Object>> got = new Got<McResponse<Object>>() {};
        OkGo.<McResponse<Object>>post(HttpCom.ABOUT_US).tag(tag).execute(got);
        // Wait until the answer is posted to the main thread, then cancel before it runs.
        long end = System.currentTimeMillis() + 10000;
        // Polls while the main looper is idle; the first queued task is the delivery of the
        // answer. The loop gives up after 10 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Cancelling at this point must drop the queued delivery, so after the looper runs neither
        // callback has fired.
        OkGo.getInstance().cancelTag(tag);
        idle();
        assertFalse(got.done());

        // The tag stays usable after the cancel: a new request with the same tag completes
        // normally.
        Got<McResponse<Object>> again = new Got<McResponse<Object>>() {};
        OkGo.<McResponse<Object>>post(HttpCom.ABOUT_US).tag(tag).execute(again);
        waitFor(again::done);
        assertNotNull(again.ok);
    }

    @Test
    public void authCodePageNamesTheUser() throws Exception {
        login("test-token-1");
        Got<McResponse<String>> got = new Got<McResponse<String>>() {};
        OkGo.<McResponse<String>>post(HttpCom.GET_AUTH_CODE).execute(got);
        waitFor(got::done);
        // Built as HomeSealFragment builds it.
        String url = HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/"
                + new String(Base64.encode(got.ok.body().data.getBytes(), Base64.DEFAULT))
                + "/request_source/app/redirect_url/"
                + new String(Base64.encode(HttpCom.TRADE.getBytes(), Base64.DEFAULT));
        // A list-backed cookie jar keeps the cookie the auth-code check sets, so the page after
        // the redirect can tell who is logged in.
        List<Cookie> jar = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl u, List<Cookie> cookies) {
                jar.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl u) {
                return jar;
            }
        }).build();
        okhttp3.Response page = client.newCall(new Request.Builder().url(url).build()).execute();
        // The final request URL equals the redirect target, so the client followed the redirect;
        // the body naming the seeded nickname shows the cookie carried the session.
        assertEquals(HttpCom.TRADE, page.request().url().toString());
        assertTrue(page.body().string().contains("测试玩家"));
    }
}
