/*
 * Builds the form parameters for each backend endpoint and hands them to createNetworkTask, which
 * registers the caller's prepare and completion listeners on a new NetworkTask and starts it with
 * the endpoint URL. Every public method is static and keeps no state of its own. Most requests add
 * the device identifier from the DeviceInfo singleton under id_phone, and each URL joins a root
 * with a relative path: URL_ROOT_RELEASE for most calls, and serverRoot() for the license,
 * user-position and user-info calls. Several methods have int-floor overloads that convert the
 * floor with Utils.formatFloor and delegate to the String version, and the shorter fetchRoute
 * delegates with no waypoints. Callers get back a task that has already been started.
 */
package com.jalbemex.frm.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.network.NetworkTask.OnNetworkTaskCompleteListener;
import com.jalbemex.frm.network.NetworkTask.OnNetworkTaskPrepareListener;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Has only static members and no mutable fields, so no instance is needed. The only inputs shared
 * across calls are the DeviceInfo singleton, the context from XunluMap.getContext() and the roots
 * in Constants.
 */
public class NetworkService {
    /**
     * Wire names for the form parameters. The string on the right is what the server receives, so
     * renaming a constant changes nothing on the wire, but editing its value changes every request
     * that uses it.
     */
    private static final String KEY_PAGE_SIZE = "page_size";
    private static final String KEY_PAGE_NO = "page_no";

    private static final String KEY_LATITUDE = "lat";
    private static final String KEY_LONGITUDE = "long";
    private static final String KEY_RADIUS = "radius";

    /**
     * Holds the same string as KEY_LICENSE_PAKAGE, so fetchLicenseByPackage and postlicense both
     * send their package text under the parameter name packages.
     */
    private static final String KEY_PACKAGE_NAME = "packages";

    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    private static final String KEY_COORDINATE_X = "coordinate_x";
    private static final String KEY_COORDINATE_Y = "coordinate_y";
    private static final String KEY_FLOOR = "floor";
    private static final String KEY_KEYWORDS = "placename";

    private static final String KEY_ROOT_CATALOG = "one_class";
    private static final String KEY_SUB_CATALOG = "two_class";
    private static final String KEY_POI_CLASS = "poi_class";
    private static final String KEY_ID_POI_CLASS = "id_poi_class";

    /**
     * fetchCouponDetail passes the site, coupon and POI identifiers to these names exactly as it
     * receives them, with no conversion or emptiness check.
     */
    private static final String KEY_SOURCE_SITE = "id_site";
    private static final String KEY_COUPON_ID = "id_bridge";
    private static final String KEY_POI_ID = "id_poi";

    /**
     * Shares the value id_phone with KEY_DEVICE_ID, so the license request names its device
     * identifier the same way as the other requests, even though postlicense reads that identifier
     * from TelephonyManager.
     */
    private static final String KEY_LICENSE_USERID = "id_phone";
    private static final String KEY_LICENSE_PAKAGE = "packages";
    private static final String KEY_LICENSE_KEY = "key";

    /**
     * In fetchRoute the start, finish and waypoint y values come from getY_abs, while the x values
     * come from getX.
     */
    private static final String KEY_NAVIGATE_START_FLOOR = "start_floor";
    private static final String KEY_NAVIGATE_START_X = "start_x";
    private static final String KEY_NAVIGATE_START_Y = "start_y";
    private static final String KEY_NAVIGATE_END_FLOOR = "finish_floor";
    private static final String KEY_NAVIGATE_END_X = "finish_x";
    private static final String KEY_NAVIGATE_END_Y = "finish_y";
    private static final String KEY_NAVIGATE_POI_LIST = "list_poi";

    /**
     * fetchBuilds and most other requests add KEY_DEVICE_ID. commitUserMessage is the exception:
     * it sends the same DeviceInfo identifier under KEY_IMEI instead.
     */
    private static final String KEY_BUILD_ID = "id_build";
    private static final String KEY_SELECTED_BUILD_ID = "id_build_selected";
    private static final String KEY_DEVICE_ID = "id_phone";
    private static final String KEY_FEEDBACK = "opinion";
    private static final String KEY_RELEASE = "apk_release_no";

    /**
     * Keys for the device report built by commitUserMessage. KEY_PACK_NAME is also used by
     * commitUserPosition.
     */
    private static final String KEY_PACK_NAME = "name_package";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DEVICE_MAC = "mac";
    private static final String KEY_PHONE_TEL = "phone";
    private static final String KEY_PHONE_OPERATOR_NAME = "service_provider";
    private static final String KEY_APP_ID = "id_apk";
    private static final String KEY_PHONE_RELEASE = "system";
    private static final String KEY_PHONE_MODEL = "phone_model";

    /**
     * fetcharea and fetchNearestPoi send their coordinates under these names, while
     * commitUserPosition and commitLocation use coordinate_x and coordinate_y.
     */
    private static final String KEY_INDOORX = "x_indoor";
    private static final String KEY_INDOORY = "y_indoor";
    private static final String KEY_IMEI = "imei";

    /**
     * Every request finishes here: build the task from the finished parameter list, register both
     * listeners, call execute with the full URL and return the started task. The listeners are set
     * before execute so that any callback made once the task starts finds them in place. Each
     * caller builds a fresh list per request and never touches it after this call.
     */
    private static NetworkTask createNetworkTask(
            ArrayList<BasicNameValuePair> values, String api_name,
            OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        // Every request in this class passes the same second constructor argument.
        NetworkTask networkTask = new NetworkTask(values, 2);
        networkTask.setOnNetworkTaskPrepareListener(onNetworkTaskPrepareListener);
        networkTask.setOnNetworkTaskCompleteListener(onNetworkTaskCompleteListener);
		// api_name is the complete URL, which the caller has already joined from a root and a
		// relative path.
		networkTask.execute(api_name);
        return networkTask;
    }

    /**
     * Sends the device identifier, the package string and the key to the license/ path. The key
     * and package are passed through unchanged.
     */
    public static NetworkTask postlicense(String key,
                                                 String pakage, OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                                 OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();


        // Unlike the other requests, this one reads the device identifier straight from
        // TelephonyManager.getDeviceId() on the context returned by XunluMap.getContext(), not
        // from DeviceInfo. The platform call needs phone-state permission, and if it returns null
        // the pair carries a null value.
        TelephonyManager tm = (TelephonyManager)XunluMap.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String mUserId = tm.getDeviceId();


        BasicNameValuePair bNameValuePair_userid = new BasicNameValuePair(
                KEY_LICENSE_USERID, mUserId);
        values.add(bNameValuePair_userid);

        BasicNameValuePair bNameValuePair_packages = new BasicNameValuePair(
                KEY_LICENSE_PAKAGE, pakage);
        values.add(bNameValuePair_packages);

        BasicNameValuePair bNameValuePair_key = new BasicNameValuePair(KEY_LICENSE_KEY,
                key);
        values.add(bNameValuePair_key);


        // serverRoot() is called on every request, whereas most endpoints use the constant
        // URL_ROOT_RELEASE. "%s%s" adds no separator and the path has no leading slash, so the
        // root must end with one for the URL to be well formed.
        return createNetworkTask(values,
                String.format("%s%s", Constants.serverRoot(),
                        "license/"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Builds its parameters in the order device, site, coupon and POI id, all as plain strings
     * from the arguments or DeviceInfo.
     */
    public static NetworkTask fetchCouponDetail(String siteid, String couponid,String poi_id,
                                                OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                                OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_deviceId = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_deviceId);
        BasicNameValuePair bNameVal_siteid = new BasicNameValuePair(
                KEY_SOURCE_SITE, siteid);
        values.add(bNameVal_siteid);
        BasicNameValuePair bNameVal_couponid = new BasicNameValuePair(
                KEY_COUPON_ID, couponid);
        values.add(bNameVal_couponid);
        BasicNameValuePair bNameVal_poiid = new BasicNameValuePair(
                KEY_POI_ID, poi_id);
        values.add(bNameVal_poiid);

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "shopping/api_tuans_poi_list.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Sends only the building id and the device identifier. The building id is passed as given, so
     * it must already be in the form the server expects.
     */
    public static NetworkTask fetchHot(String buildId,
                                       OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                       OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {

        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_user_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_user_id);

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "shopping/api_poi_hot.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Takes the same two parameters as fetchHot but posts them to the floor-list path under the
     * shopping directory.
     */
    public static NetworkTask fetchFloors(String buildId,
                                          OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                          OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "shopping/api_floor_list.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * 关键字检索
     */
    public static NetworkTask searchKeyword(String buildId, String keyword,
                                            OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        // The keyword goes out under placename, the same key fetchSuggest uses. The two methods
        // differ only in the endpoint they call.
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        BasicNameValuePair bNameValuePair_keywords = new BasicNameValuePair(
                KEY_KEYWORDS, keyword);
        values.add(bNameValuePair_keywords);

        // This path sits directly under the root, not under shopping/. The catalog searches also
        // post to a root-level path.
        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "api_poi_key_2.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * 类目检索
     *
     * @param floor  楼层
     * @param root    根类目
     * @param sub     子类目
     */
    public static NetworkTask searchCatalogAndFloor(String buildId,
                                                    int  floor, String root, String sub,
                                                    OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                                    OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        // Converts the int floor with Utils.formatFloor and delegates, so both overloads produce
        // the same request once the floor string is known.
        return searchCatalogAndFloor(buildId, Utils.formatFloor(floor), root, sub,onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    public static NetworkTask searchCatalogAndFloor(String buildId,
                                                    String floor, String root, String sub,
                                                    OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                                    OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        // An empty floor string leaves the floor parameter out entirely rather than sending an
        // empty value, so the request then has no floor filter.
        if (!Utils.isEmpty(floor)) {
            BasicNameValuePair bNameValuePair_floor = new BasicNameValuePair(
                    KEY_FLOOR, floor);
            values.add(bNameValuePair_floor);
        }

        // a sub catalog takes precedence over a root catalog
        if (!Utils.isEmpty(sub)) {
            // Worked case: root "A" with sub "B" sends poi_class 2 and id_poi_class B. The root
            // value is not sent at all.
            BasicNameValuePair bNameVal_poiclass = new BasicNameValuePair(
                    KEY_POI_CLASS, "2");
            values.add(bNameVal_poiclass);
            BasicNameValuePair bNameVal_idpoiclass = new BasicNameValuePair(
                    KEY_ID_POI_CLASS, sub);
            values.add(bNameVal_idpoiclass);
        } else if (!Utils.isEmpty(root)) {
            BasicNameValuePair bNameVal_poiclass = new BasicNameValuePair(
                    KEY_POI_CLASS, "1");
            values.add(bNameVal_poiclass);
            BasicNameValuePair bNameVal_idpoiclass = new BasicNameValuePair(
                    KEY_ID_POI_CLASS, root);
            values.add(bNameVal_idpoiclass);
        }

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "api_poi_list_2.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Posts to the same endpoint as searchCatalogAndFloor, but the caller supplies poi_class and
     * id_poi_class directly. Nothing is checked for emptiness, so empty values are sent as given,
     * and no floor parameter is ever added.
     */
    public static NetworkTask searchCatalog(String buildid, String poi_class,
                                            String id_poi_class,
                                            OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair poi = new BasicNameValuePair(
                KEY_BUILD_ID, buildid);
        values.add(poi);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        BasicNameValuePair poi_class_ = new BasicNameValuePair(
                KEY_POI_CLASS, poi_class);
        values.add(poi_class_);
        BasicNameValuePair id_poi_class_ = new BasicNameValuePair(
                KEY_ID_POI_CLASS, id_poi_class);
        values.add(id_poi_class_);

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "api_poi_list_2.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

	/**
	 * Sends the same building, device and placename parameters as searchKeyword, but to the search
	 * endpoint under shopping/.
	 */
	public static NetworkTask fetchSuggest(String buildId,  String keyword,
    		OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);
        
        BasicNameValuePair bNameVal_keyword= new BasicNameValuePair(
                KEY_KEYWORDS, keyword);
        values.add(bNameVal_keyword);
        
        return createNetworkTask(values,String.format("%s%s", Constants.URL_ROOT_RELEASE, "shopping/api_search_con.php"), 
        		onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }
    
    /**
     * The floor string is sent exactly as given, since there is no int overload and no formatFloor
     * call here. Callers must therefore pass a floor already in the server's string form.
     */
    public static NetworkTask fetchCouponsByFloor(String build_id,String Floor, 
            OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair build = new BasicNameValuePair(
                KEY_BUILD_ID, build_id);
        values.add(build);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);
        
        BasicNameValuePair bNameValuePair_floor = new BasicNameValuePair(
                KEY_FLOOR, Floor);
        values.add(bNameValuePair_floor);
        
        return createNetworkTask(values,String.format("%s%s", Constants.URL_ROOT_RELEASE, "shopping/api_poi_tuans_floor.php"), 
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

	/**
	 * Sends nothing but the device identifier, so the response cannot depend on a building or
	 * floor chosen here.
	 */
	public static NetworkTask fetchRegions(OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);
        
        return createNetworkTask(values, String.format("%s%s", Constants.URL_ROOT_RELEASE, "shopping/api_com_list_sub.php"), 
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Sends the feedback text under opinion, followed by the device identifier. No length or
     * emptiness check is made on the text.
     */
    public static NetworkTask commitFeed(String feedcontent,
			OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
			OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
		ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair content = new BasicNameValuePair(KEY_FEEDBACK, feedcontent);
		values.add(content);

		BasicNameValuePair userId = new BasicNameValuePair(
				KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
		values.add(userId);

		return createNetworkTask(values, String.format("%s%s", Constants.URL_ROOT_RELEASE, "shopping/api_response_opinion.php"),
				onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
	}
    
    /**
     * Latitude and longitude are always sent under literal keys that are not among the constants.
     * The indoor position is added only when the location passes the check below.
     */
    public static NetworkTask commitLocation(Location mLocation_, double la_lo_lat, double la_lo_long, 
    		OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        // String.valueOf on a double gives text such as "31.25" for 31.25, but switches to
        // exponent form such as "1.0E-5" for very small or very large magnitudes.
        BasicNameValuePair la_lo_lat_ = new BasicNameValuePair("la_lo_lat",String.valueOf(la_lo_lat));
        values.add(la_lo_lat_);
        
        BasicNameValuePair la_lo_long_ = new BasicNameValuePair("la_lo_long",String.valueOf(la_lo_long));
        values.add(la_lo_long_);
        
        // indoor coordinates are only sent when known, scaled by 1000
        if (mLocation_ != null && mLocation_.getX()!= 0 && mLocation_.getY() != 0) {
        	// Worked number: an x of 1.5 becomes 1500 before String.valueOf. The floor travels
        	// with the coordinates only inside this branch.
        	BasicNameValuePair mapx = new BasicNameValuePair(KEY_COORDINATE_X, String.valueOf(mLocation_.getX()*1000));
        	values.add(mapx);
        	
        	BasicNameValuePair mapy = new BasicNameValuePair(KEY_COORDINATE_Y, String.valueOf(mLocation_.getY()*1000));
        	values.add(mapy);

            BasicNameValuePair floor_ = new BasicNameValuePair(KEY_FLOOR, mLocation_.getFloor());
            values.add(floor_);
        }
        
        BasicNameValuePair userId = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(userId);

        return createNetworkTask(values, String.format("%s%s", Constants.URL_ROOT_RELEASE, "api_cir_q.php"),
        		onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

	/**
	 * Sends only the device identifier to the coupon-class path.
	 */
	public static NetworkTask fetchCouponClass(
			OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
			OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
		ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
				KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
		values.add(bNameValuePair_device_id);

		return createNetworkTask(values, String.format("%s%s", Constants.URL_ROOT_RELEASE, "shopping/api_class_tuan.php"),
				onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
	}
	
	/**
	 * Two-point route: delegates with a null waypoint list, which the full overload treats the
	 * same as an empty one, so no list_poi parameter is sent.
	 */
	public static NetworkTask fetchRoute(String Buildid, AbstractPOI mStart,
			AbstractPOI mEnd,
			OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
			OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
		return fetchRoute(Buildid, mStart, mEnd, null,
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
	}

    /**
     * mStart and mEnd are used without null checks, so both must be non-null. Their floors are
     * sent as the strings returned by getFloor.
     */
    public static NetworkTask fetchRoute(String Buildid, AbstractPOI mStart,
                                         AbstractPOI mEnd, ArrayList<AbstractPOI> mPointlist,
                                         OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                         OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, Buildid);
        values.add(bNameValuePair_build_id);

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        BasicNameValuePair bNameValuePair_start_floor = new BasicNameValuePair(
                KEY_NAVIGATE_START_FLOOR, mStart.getFloor());
        values.add(bNameValuePair_start_floor);
        BasicNameValuePair bNameValuePair_start_x = new BasicNameValuePair(
                KEY_NAVIGATE_START_X, String.valueOf(mStart.getX()));
        values.add(bNameValuePair_start_x);
        BasicNameValuePair bNameValuePair_start_y = new BasicNameValuePair(
                KEY_NAVIGATE_START_Y, String.valueOf(mStart.getY_abs()));
        values.add(bNameValuePair_start_y);
        BasicNameValuePair bNameValuePair_end_floor = new BasicNameValuePair(
                KEY_NAVIGATE_END_FLOOR, mEnd.getFloor());
        values.add(bNameValuePair_end_floor);
        BasicNameValuePair bNameValuePair_end_x = new BasicNameValuePair(
                KEY_NAVIGATE_END_X, String.valueOf(mEnd.getX()));
        values.add(bNameValuePair_end_x);
        BasicNameValuePair bNameValuePair_end_y = new BasicNameValuePair(
                KEY_NAVIGATE_END_Y, String.valueOf(mEnd.getY_abs()));
        values.add(bNameValuePair_end_y);

        // waypoints are sent as comma-separated "floor_x_y" entries
        if (mPointlist != null && mPointlist.size() > 0) {
            // Builds the waypoint string by concatenation. Two waypoints give "f1_x1_y1,f2_x2_y2",
            // with each y taken from getY_abs as for the endpoints.
            String list_poi = "";
            for (int idx = 0; idx < mPointlist.size(); idx++) {
                AbstractPOI mwaypoint = mPointlist.get(idx);
                list_poi += mwaypoint.getFloor() + "_";
                list_poi += mwaypoint.getX() + "_";
                list_poi += mwaypoint.getY_abs();
                // No comma is added after the last index, so the string never ends with a
                // separator. A single waypoint yields just "f_x_y".
                if (idx != mPointlist.size() - 1) {
                    list_poi += ",";
                }
            }
            BasicNameValuePair bNameValuePair_poi_list = new BasicNameValuePair(
                    KEY_NAVIGATE_POI_LIST, list_poi);

            // Added only when the list holds at least one waypoint.
            values.add(bNameValuePair_poi_list);
        }

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "navigation/api_dh_2.php"), onNetworkTaskPrepareListener,
                onNetworkTaskCompleteListener);

    }

	/**
	 * packageNames is sent as a single string with no joining or splitting here, so the caller
	 * decides how several names are separated.
	 */
	public static NetworkTask fetchLicenseByPackage(String packageNames,
                                               OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                               OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair deviceId = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(deviceId);
        BasicNameValuePair ppckagenames = new BasicNameValuePair(
                KEY_PACKAGE_NAME, packageNames);
        values.add(ppckagenames);
        
        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "api_key_license.php"), onNetworkTaskPrepareListener,
                onNetworkTaskCompleteListener);
    }

    /**
     * Sends only the device identifier to the building-list endpoint.
     */
    public static NetworkTask fetchBuilds(
            OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        return createNetworkTask(values, String.format("%s%s",
                Constants.URL_ROOT_RELEASE, "api_buildlist_all_3.php"),
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

	/**
	 * Coordinates are sent as unscaled floats under coordinate_x and coordinate_y. commitLocation,
	 * by contrast, multiplies its values by 1000 before sending.
	 */
	public static NetworkTask commitUserPosition(String buildId,String floor, float x, float y, 
    		OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair userId = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(userId);
        // Uses the package name of the context from XunluMap.getContext(), the same context
        // postlicense relies on.
        BasicNameValuePair name_package = new BasicNameValuePair(KEY_PACK_NAME, XunluMap.getContext().getPackageName());
        values.add(name_package);  
        BasicNameValuePair floor_ = new BasicNameValuePair(KEY_FLOOR, floor);
        values.add(floor_);
        
        // String.valueOf on a float gives text such as "12.5" for 12.5f, and "3.0" for a whole
        // value such as 3f.
        BasicNameValuePair x_ = new BasicNameValuePair(KEY_COORDINATE_X, String.valueOf(x));
        values.add(x_);
        
        BasicNameValuePair y_ = new BasicNameValuePair(KEY_COORDINATE_Y, String.valueOf(y));
        values.add(y_);
        
        BasicNameValuePair build_id = new BasicNameValuePair(KEY_BUILD_ID, buildId);
        values.add(build_id);

        // Joined with serverRoot() like postlicense and commitUserMessage, so it may reach a
        // different host from the URL_ROOT_RELEASE calls.
        return createNetworkTask(values, 
        		String.format("%s%s", Constants.serverRoot(), "api_cir_q_2.php"),
        		onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }
    
    /**
     * Takes no arguments and gathers every value itself from DeviceInfo, Utils, the app context
     * and android.os.Build.
     */
    public static NetworkTask commitUserMessage() {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair IMEI = new BasicNameValuePair(KEY_IMEI, DeviceInfo.getInstance().getDeviceId());
        values.add(IMEI);
        
        // The MAC address comes from Utils.getMacAddress, and the phone number and operator name
        // come from DeviceInfo. All are sent as returned, without checks.
        BasicNameValuePair MAC = new BasicNameValuePair(KEY_DEVICE_MAC, Utils.getMacAddress());
        values.add(MAC);

        BasicNameValuePair phone = new BasicNameValuePair(KEY_PHONE_TEL,  DeviceInfo.getInstance().getPhoneNumber());
        values.add(phone);
        
        BasicNameValuePair operatorname = new BasicNameValuePair(KEY_PHONE_OPERATOR_NAME, DeviceInfo.getInstance().getOperatorName());
        values.add(operatorname);
        
        BasicNameValuePair packagename = new BasicNameValuePair(KEY_PACK_NAME, XunluMap.getContext().getPackageName());
        values.add(packagename);
        
        // Build.VERSION.RELEASE is the user-visible Android version string and Build.MODEL is the
        // device model name, both read from the platform at call time.
        BasicNameValuePair system = new BasicNameValuePair(KEY_PHONE_RELEASE, Build.VERSION.RELEASE);
        values.add(system);
        
        BasicNameValuePair modle = new BasicNameValuePair(KEY_PHONE_MODEL, Build.MODEL);
        values.add(modle);

        // Passes null for both listeners, so nothing is registered to hear the prepare or
        // completion of this request.
        return createNetworkTask(values, String.format("%s%s", Constants.serverRoot(), "api_user_info_return.php"),
                null, null);
    }
	
    /**
     * Converts the int floor with Utils.formatFloor and delegates to the String version.
     */
    public static NetworkTask fetcharea(String buildId, int floor,float x, float y,float radius,
    		OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        return fetcharea(buildId, Utils.formatFloor(floor), x, y, radius,onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    /**
     * Sends the same parameters as fetchNearestPoi plus a radius, but to a different endpoint. The
     * radius is a float string, so 5f is sent as "5.0".
     */
    public static NetworkTask fetcharea(String buildId, String floor,float x, float y,float radius,
    		OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
            OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        
        BasicNameValuePair userId = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(userId);
        
        BasicNameValuePair floor_ = new BasicNameValuePair(KEY_FLOOR, floor);
        values.add(floor_);
        
        BasicNameValuePair x_ = new BasicNameValuePair(KEY_INDOORX, String.valueOf(x));
        values.add(x_);
        
        BasicNameValuePair y_ = new BasicNameValuePair(KEY_INDOORY, String.valueOf(y));
        values.add(y_);
        
        BasicNameValuePair build_id = new BasicNameValuePair(KEY_BUILD_ID, buildId);
        values.add(build_id);
        
        BasicNameValuePair radius_ = new BasicNameValuePair(KEY_RADIUS, String.valueOf(radius));
        values.add(radius_);
        
        return createNetworkTask(values,String.format("%s%s", Constants.URL_ROOT_RELEASE, "api_poi_list_p_2.php"), 
        		onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }

    
    /**
     * Converts the int floor with Utils.formatFloor and delegates, so both overloads send
     * identical requests for the same floor.
     */
    public static NetworkTask fetchNearestPoi(String buildId, int floor,
                                              float x, float y,
                                              OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                              OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        return fetchNearestPoi(buildId, Utils.formatFloor(floor), x, y,
                onNetworkTaskPrepareListener, onNetworkTaskCompleteListener);
    }


    /**
     * Sends the device, floor, indoor x, indoor y and building parameters with no radius. The
     * floats are converted with String.valueOf as in fetcharea.
     */
    public static NetworkTask fetchNearestPoi(String buildId, String floor,
                                              float x, float y,
                                              OnNetworkTaskPrepareListener onNetworkTaskPrepareListener,
                                              OnNetworkTaskCompleteListener onNetworkTaskCompleteListener) {
        ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

        BasicNameValuePair bNameValuePair_device_id = new BasicNameValuePair(
                KEY_DEVICE_ID, DeviceInfo.getInstance().getDeviceId());
        values.add(bNameValuePair_device_id);

        BasicNameValuePair bNameValuePair_floor = new BasicNameValuePair(KEY_FLOOR,
                floor);
        values.add(bNameValuePair_floor);

        BasicNameValuePair bNameValuePair_x = new BasicNameValuePair(KEY_INDOORX,
                String.valueOf(x));
        values.add(bNameValuePair_x);

        BasicNameValuePair bNameValuePair_y = new BasicNameValuePair(KEY_INDOORY,
                String.valueOf(y));
        values.add(bNameValuePair_y);

        BasicNameValuePair bNameValuePair_build_id = new BasicNameValuePair(
                KEY_BUILD_ID, buildId);
        values.add(bNameValuePair_build_id);

        return createNetworkTask(values,
                String.format("%s%s", Constants.URL_ROOT_RELEASE,
                        "api_poi_list_p_3.php"), onNetworkTaskPrepareListener,
                onNetworkTaskCompleteListener);
    }

}
