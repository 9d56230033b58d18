/*
 * Keeps one shared registry that maps page keys to full H5 URLs. getWebRoute fills the map through
 * initRoutes only while it is empty, and getUrl builds each URL from the base address, a relative
 * path and a fixed query string.
 */
package app.route;

import app.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class WebRouteRegistry {
    /**
     * The field is public, so code can set it directly without going through getInstance.
     */
    public static WebRouteRegistry instance;
    public Map<String, String> webRoutes = new HashMap<>();

    private void initRoutes(){
        webRoutes.put("PRO_CERT_PAGE", getUrl("resume/#/sundry/authentication/index"));
        webRoutes.put("BASE_INFO_IMPROVE", getUrl("resume/#/delayApply/baseInfoImprove/index"));
        webRoutes.put("DELAY_APPLY_MATCH_LIST", getUrl("resume/#/delayApply/matchList/index"));
        webRoutes.put("delayApply/realApplySuccessList/index", getUrl("resume/#/delayApply/realApplySuccessList/index"));
    }

    public static WebRouteRegistry getInstance() {
        if (instance == null) {
            instance = new WebRouteRegistry();
        }
        return instance;
    }

    public String getUrl(String url) {
        // For example, getUrl("resume/#/x") returns H5_BASE_URL +
        // "resume/#/x?displayAppHead=0&statusBarColor=1&startLoading=1", so the query string ends
        // up after the "#" fragment.
        return AppConstants.H5_BASE_URL + url + "?displayAppHead=0&statusBarColor=1&startLoading=1";
    }

    public Map<String, String> getWebRoute(){
        // Routes are added only while the map is empty. The method returns the field itself, so a
        // caller who clears the map causes it to be refilled on the next call.
        if(webRoutes.isEmpty()){
            initRoutes();
        }
        return webRoutes;
    }
}
