package evtenia.net.mobile.chinaunicom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.question.Steps;
import host.App;

/**
 * The map of a face-to-face class's venue, opened from the class's timetable. The map stand-in
 * draws nothing: what it holds (centre, zoom, markers, the learner's position, the bubble over the
 * venue) is read from it, and a tap on the bubble is the call the map would make.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static final LatLng VENUE = new LatLng(39.857711, 116.494986);

    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The home page's face-to-face classes, a class's timetable, and its venue's map. */
    private MapActivity map() throws Exception {
        Activity home = app.tab(Steps.logIn(app, "zhangsan", "123456"), 0, "营销基础");
        home.findViewById(R.id.home_electronic_note_lyt).performClick();
        Activity classes = Steps.next(app, home);
        App.waitFor(() -> App.texts(classes.getWindow().getDecorView()).contains("2026年客户经理面授班"));
        App.tap(classes.getWindow().getDecorView(), "2026年客户经理面授班");
        Activity timetable = Steps.next(app, classes);
        timetable.findViewById(R.id.electronic_detail_location_img).performClick();
        return (MapActivity) Steps.next(app, timetable);
    }

    private static Object field(Object of, String name) {
        for (Class<?> type = of.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(of);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(of.getClass() + " holds no " + name);
    }

    private static LatLng centre(BaiduMap map) {
        return (LatLng) field(map, "center");
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    @Test
    public void theVenueIsMarkedAndTheLearnerLocated() throws Exception {
        MapActivity map = map();
        assertEquals("纬度：39.857711 经度：116.494986", ShadowToast.getTextOfLatestToast());
        BaiduMap baiduMap = map.baiduMap;
        assertEquals(1, ((List<?>) field(baiduMap, "markers")).size());
        assertAt(VENUE, ((com.baidu.mapapi.map.Marker) ((List<?>) field(baiduMap, "markers")).get(0)).getPosition());
        assertAt(VENUE, (LatLng) field(field(baiduMap, "infoWindow"), "position"));
        assertAt(VENUE, centre(baiduMap));
        assertEquals(15f, (Float) field(baiduMap, "zoom"), 0f);

        map.findViewById(R.id.map_location_btn).performClick();
        App.waitFor(() -> field(baiduMap, "myLocationData") != null);
        LatLng learner = new LatLng(LocationClient.latitude, LocationClient.longitude);
        assertEquals(learner.latitude, (Double) field(field(baiduMap, "myLocationData"), "latitude"), 1e-9);
        assertAt(learner, centre(baiduMap));

        map.findViewById(R.id.map_location_btn).performClick();
        assertAt(VENUE, centre(baiduMap));
    }

    @Test
    public void zoomingInAndOut() throws Exception {
        MapActivity map = map();
        ZoomControls zoom = (ZoomControls) map.findViewById(R.id.zoomcontrols);
        zoom.getChildAt(1).performClick();
        zoom.getChildAt(1).performClick();
        assertEquals(17f, (Float) field(map.baiduMap, "zoom"), 0f);
        zoom.getChildAt(0).performClick();
        assertEquals(16f, (Float) field(map.baiduMap, "zoom"), 0f);
    }

    /** Taps the bubble over the venue with no map app on the device: the route choice opens. */
    private static void chooseRoute(MapActivity map, int route) {
        shadowOf((Application) map.getApplicationContext()).checkActivities(true);
        ((InfoWindow.OnInfoWindowClickListener) field(field(map.baiduMap, "infoWindow"), "listener")).onInfoWindowClick();
        ShadowDialog.getLatestDialog().findViewById(route).performClick();
        App.waitFor(() -> map.findViewById(R.id.map_route_btn).isShown());
    }

    /** The steps of the route found last, as the step list shows them. */
    private Activity steps(MapActivity map) throws Exception {
        map.findViewById(R.id.map_route_btn).performClick();
        return Steps.next(app, map);
    }

    @Test
    public void aWalkingRouteFromTheLearnerIsListedStepByStepAndAStepShownOnTheMap() throws Exception {
        MapActivity map = map();
        chooseRoute(map, R.id.walking_route_btn);
        ShadowActivity.IntentForResult asked = shadowOf(map).peekNextStartedActivityForResult();
        Activity steps = steps(map);
        ListView list = (ListView) steps.findViewById(R.id.route_plan_listview);
        Steps.tapRow(list, "到达终点");
        List<String> shown = App.texts(list);
        assertEquals("1、", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).matches("从起点步行向东南约\\d+米到达终点"));
        assertEquals("2、", shown.get(2));
        assertTrue(steps.isFinishing());

        shadowOf(map).receiveResult(asked.intent, shadowOf(steps).getResultCode(), shadowOf(steps).getResultIntent());
        assertEquals("到达终点", ShadowToast.getTextOfLatestToast());
        assertAt(VENUE, centre(map.baiduMap));
    }

    @Test
    public void transitAndThenDrivingRoutesReplaceEachOther() throws Exception {
        MapActivity map = map();
        chooseRoute(map, R.id.transit_route_btn);
        assertTrue(App.texts(steps(map).findViewById(R.id.route_plan_listview)).get(1).startsWith("从起点乘车向"));
        // the learner's position is known now: the search goes out at once
        chooseRoute(map, R.id.driving_route_btn);
        assertTrue(App.texts(steps(map).findViewById(R.id.route_plan_listview)).get(1).startsWith("从起点驾车向"));
        // the venue's marker and the driving route's two steps
        assertEquals(3, ((List<?>) field(map.baiduMap, "markers")).size());
    }

    @Test
    public void thePanoramaIsAskedForAtTheVenue() throws Exception {
        MapActivity map = map();
        map.findViewById(R.id.map_panorama_btn).performClick();
        Activity panorama = Steps.next(app, map);
        Object marker = ((List<?>) field(panorama.findViewById(R.id.panorama), "markers")).get(0);
        assertEquals(39857711, field(field(marker, "point"), "latitudeE6"));
        assertEquals(116494986, field(field(marker, "point"), "longitudeE6"));
        // there is no panorama service here: the screen says the panorama failed to load
        App.waitFor(() -> "地图加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("地图加载失败", ShadowToast.getTextOfLatestToast());
    }
}
