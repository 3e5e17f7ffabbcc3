/*
 * Checks that WebUrlConfig derives its URLs from whichever hosts are set and reads the socket
 * settings from SleepConfig at call time; both tests change static fields, which stay changed for
 * the rest of the JVM.
 */
package com.pelrerex.pro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WebUrlConfigTest {

    @Test
    public void urlsFollowTheServerHosts() {
        // Relies on the China hosts still being the defaults when this runs.
        assertTrue(WebUrlConfig.isChineseServer());
        WebUrlConfig.SERVER_HOST = WebUrlConfig.SERVER_HOST_OVERSEA;
        WebUrlConfig.HTML5_Web = WebUrlConfig.HTML5_WEB_OVERSEA;
        // initWebUrl rebuilds the API URLs from SERVER_HOST and initHtml5 the help pages from
        // HTML5_Web, so each must follow its own assignment.
        WebUrlConfig.initWebUrl();
        WebUrlConfig.initHtml5();
        assertFalse(WebUrlConfig.isChineseServer());
        assertEquals("http://webapi2.vendor.example/pro/account/third/login", WebUrlConfig.URL_THIRD_PART_LOGIN);
        assertEquals("http://webapi2.vendor.example/pro/data/history/count", WebUrlConfig.DOWNLOAD_HISTORYCOUNT);
        assertEquals("http://webapi2.vendor.example/faqs/index.html?lang=%1$s", WebUrlConfig.HelpCenter);
        assertEquals("http://webapi2.vendor.example/helps/%1$s/categorys.html?category=milky", WebUrlConfig.URL_MILKY_HELP);

        WebUrlConfig.SERVER_HOST = "http://127.0.0.1:8080";
        WebUrlConfig.initWebUrl();
        assertEquals("http://127.0.0.1:8080/pro/account/sleep/aiding", WebUrlConfig.URL_SLEEP_HELPER_INFO);
        // A host other than the China one counts as not Chinese.
        assertFalse(WebUrlConfig.isChineseServer());
    }

    @Test
    public void socketServerIsSleepConfigs() {
        assertEquals(SleepConfig.SOCKETADDRESS_CHINA, WebUrlConfig.getSocketAddress());
        SleepConfig.SOCKETADRESS = SleepConfig.SOCKETADDRESS_OVERSEA;
        SleepConfig.SOCKETPORT = 9020;
        assertEquals(SleepConfig.SOCKETADDRESS_OVERSEA, WebUrlConfig.getSocketAddress());
        assertEquals(9020, WebUrlConfig.getSocketPort());
    }
}
