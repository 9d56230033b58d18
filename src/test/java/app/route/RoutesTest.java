/*
 * Checks two route tables read through static accessors: the web routes built on the H5 base URL,
 * and the jump targets registered before any test runs.
 */
package app.route;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import app.constants.AppConstants;
import jump.router.JumpRouter;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void webRoutesAreFourUrlsOnTheH5Base() {
        AppConstants.H5_BASE_URL = "http://localhost:8080/h5/";
        // Clearing the cached instance makes the next getInstance build its routes from the base
        // set above, rather than reuse a registry built earlier.
        WebRouteRegistry.instance = null;
        Map<String, String> routes = WebRouteRegistry.getInstance().getWebRoute();
        assertEquals(4, routes.size());
        assertEquals("http://localhost:8080/h5/resume/#/delayApply/baseInfoImprove/index"
                + "?displayAppHead=0&statusBarColor=1&startLoading=1", routes.get("BASE_INFO_IMPROVE"));
        for (String url : routes.values()) {
            assertTrue(url.startsWith(AppConstants.H5_BASE_URL));
        }
    }

    @Test
    public void userJumpRoutesAreRegisteredAtStart() {
        assertTrue(JumpRouter.getRoutes().containsKey("USER_STATIC_IMAGE"));
        assertEquals(Arrays.asList("/jobs/workdetail",
                        "com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity",
                        "com.obdatix.customer.WorkDetailActivity"),
                JumpRouter.getTargets("USER_PART_JOB_DETAIL_PAGE"));
        assertEquals(Arrays.asList("/me/health_cert", "/mine/health_cert"), JumpRouter.getTargets("USER_PERSONAL_HEALTH"));
        // A registered key can map to no targets, so containsKey and an empty list are checked
        // separately. An unknown key also yields an empty list, not null.
        assertTrue(JumpRouter.getTargets("USER_STATIC_IMAGE").isEmpty());
        assertTrue(JumpRouter.getTargets("NO_SUCH_KEY").isEmpty());
    }
}
