/*
 * Runs the couplet knowledge manager against the local server. Menus reach listeners after the
 * main looper runs, and content lists are fetched from the API base URL. Failed, empty or
 * unparsable answers reach no listener and are logged under the api tag. The listener is a dynamic
 * proxy that records the first argument of any callback, so each result shows the object the
 * manager produced.
 */
package com.alvaza.couplet.core.couplet;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.main.AppFactory;
import app.module.couplet.main.core.ICoupletKnowledgeListener;
import app.module.couplet.main.core.ICoupletKnowledgeMgr;
import app.testing.TestSupport;

import com.alvaza.couplet.bean.CoupletContentListTypeMenu;
import com.alvaza.couplet.bean.CoupletEnjoyTypeBean;
import com.alvaza.couplet.bean.CoupletEnjoyTypeMenu;
import com.alvaza.couplet.bean.CoupletKnowledgeListMenu;
import com.alvaza.couplet.bean.CoupletKnowledgeMenu;
import com.alvaza.couplet.bean.CoupletKnowledgeMenuBean;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoupletKnowledgeMgrTest {
    /**
     * Kept so that setUp can restore the API URL after a test points it at a one-answer server.
     */
    private static String base;
    private final List<Object> results = new ArrayList<>();
    private ICoupletKnowledgeMgr manager;

    @BeforeClass
    public static void startServer() throws Exception {
        base = TestSupport.startServer("config.json");
        System.clearProperty("app.config.url");
    }

    @AfterClass
    public static void clearSettings() {
        TestSupport.clearSettings();
    }

    @Before
    public void setUp() {
        // Reset for each test because the error test redirects the API URL.
        System.setProperty("app.api.url", base);
        manager = AppFactory.getInstance().createInstance(ICoupletKnowledgeMgr.class);
        // Every listener method adds args[0], so each callback must pass at least one argument.
        manager.addListener((ICoupletKnowledgeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICoupletKnowledgeListener.class}, (proxy, method, args) -> results.add(args[0])));
    }

    @Test
    public void theMenusReachListenersWithTheirIcons() {
        manager.loadEnjoyTypes();
        manager.loadKnowledgeMenus();
        // Neither menu is delivered synchronously; idling the looper delivers both, in call order.
        assertEquals(List.of(), results);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Enjoy types come first, then knowledge menus; each bean's icon must resolve to a
        // drawable.
        for (CoupletEnjoyTypeBean bean : ((CoupletEnjoyTypeMenu) results.get(0)).getList()) {
            names.add(bean.getType());
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(bean.getIcon()));
        }
        for (CoupletKnowledgeMenuBean bean : ((CoupletKnowledgeMenu) results.get(1)).getList()) {
            names.add(bean.getItem());
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(bean.getIcon()));
        }
        assertEquals(List.of("jd", "cl", "hl", "ms", "zs", "qj", "1", "basic", "advanced", "brief"), names);
    }

    @Test
    public void theContentListOfAnItemReachesListenersPageByPage() throws Exception {
        // Page 1 of item "cl"; the server reports a total of 2.
        manager.getCoupletContentTypeList("cl", 1);
        await(() -> results.size() == 1);
        CoupletContentListTypeMenu page = (CoupletContentListTypeMenu) results.get(0);
        assertEquals(2, page.getTotal());
        assertEquals("天增岁月人增寿", page.getList().get(0).getFirst());
        assertEquals("cl", page.getList().get(1).getItem());
        // Page 2 is past the end, yet it is still delivered, with an empty list.
        manager.getCoupletContentTypeList("cl", 2);
        await(() -> results.size() == 2);
        assertEquals(List.of(), ((CoupletContentListTypeMenu) results.get(1)).getList());
    }

    @Test
    public void theKnowledgeListOfAnItemReachesListeners() throws Exception {
        manager.getCoupletKnowledgeContentList("basic");
        await(() -> results.size() == 1);
        CoupletKnowledgeListMenu list = (CoupletKnowledgeListMenu) results.get(0);
        assertEquals(2, list.getList().size());
        assertEquals("平仄", list.getList().get(1).getTitle());
    }

    @Test
    public void emptyUnparsableAndFailedAnswersTellNoListenerAndReportTheError() throws Exception {
        // An empty item is answered with code 0 and "item is required", which is logged as the
        // first api error.
        manager.getCoupletKnowledgeContentList("");
        await(() -> logs("api").size() == 1);
        assertEquals("error {\"code\":0,\"msg\":\"item is required\"}", logs("api").get(0));
        // An empty body and an HTML body are both logged as code -1, "no answer".
        for (String body : new String[]{"", "<html>"}) {
            System.setProperty("app.api.url", TestSupport.answerWith(body));
            manager.getCoupletContentTypeList("jd", 1);
            // The count is taken before waiting, so the await waits for exactly one new report.
            int reports = logs("api").size();
            await(() -> logs("api").size() == reports + 1);
            assertEquals("error {\"code\":-1,\"msg\":\"no answer\"}", logs("api").get(reports));
        }
        // An answer with only code and msg is logged as an error with those values, here the
        // fourth api entry.
        System.setProperty("app.api.url", TestSupport.answerWith("{\"code\":1,\"msg\":\"ok\"}"));
        manager.getCoupletKnowledgeContentList("basic");
        await(() -> logs("api").size() == 4);
        assertEquals("error {\"code\":1,\"msg\":\"ok\"}", logs("api").get(3));
        // None of these answers reached the listener.
        assertEquals(List.of(), results);
    }
}
