// Part of the Google Maps renderer stand-in (see MapsRenderer): one map as the renderer would keep
// it behind the library's GoogleMap (IGoogleMapDelegate): camera, markers, polylines, UI settings,
// the app's listeners, drawn into a View. Tests read it and act on it as a user would (tap a
// marker, tap the map, move the camera).
package velobike.host.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import velobike.host.FusedLocation;

public final class RenderedMap {

    /** GoogleMap.OnCameraMoveStartedListener reasons. */
    public static final int REASON_GESTURE = 1;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    final IGoogleMapDelegate delegate;
    private final Context context;
    private final float density;
    private MapSurface view;
    private CameraPosition camera;
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private int mapType = 1;
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private final Map<String, Object> listeners = new HashMap<>();
    private final List<MarkerState> markers = new CopyOnWriteArrayList<>();
    private final List<PolylineState> polylines = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> ui = new HashMap<>();
    private final IUiSettingsDelegate uiSettings;
    private final IProjectionDelegate projection;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nextId;

    RenderedMap(Context context, GoogleMapOptions options) {
        this.context = context;
        this.density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        CameraPosition initial = options == null ? null : options.getCamera();
        this.camera = initial != null ? initial : new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        if (options != null) {
            if (options.getMapType() != -1) mapType = options.getMapType();
            if (options.getMinZoomPreference() != null) minZoom = options.getMinZoomPreference();
            if (options.getMaxZoomPreference() != null) maxZoom = options.getMaxZoomPreference();
        }
        this.delegate = MapsRenderer.proxy(IGoogleMapDelegate.class, new MapCalls());
        this.uiSettings = MapsRenderer.proxy(IUiSettingsDelegate.class, new UiCalls());
        this.projection = MapsRenderer.proxy(IProjectionDelegate.class, new ProjectionCalls());
    }

    // ---------------------------------------------------------------- test-facing API

    public List<MarkerState> markers() {
        return new ArrayList<>(markers);
    }

    /** The marker whose tag (Marker.setTag) equals this, or null. */
    public MarkerState markerWithTag(Object tag) {
        for (MarkerState m : markers) if (tag.equals(m.tag())) return m;
        return null;
    }

    /** Points of each visible polyline. */
    public List<List<LatLng>> polylines() {
        List<List<LatLng>> list = new ArrayList<>();
        for (PolylineState p : polylines) if (p.visible) list.add(new ArrayList<>(p.points));
        return list;
    }

    public CameraPosition camera() {
        return camera;
    }

    public int mapType() {
        return mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public View view() {
        if (view == null) view = new MapSurface(context);
        return view;
    }

    /**
     * A tap on a marker: the app's OnMarkerClickListener gets it; when that does not consume it,
     * the map centres on the marker and shows its info window, as the real map does. Returns
     * whether the listener consumed it. Call on the main thread.
     */
    public boolean clickMarker(MarkerState marker) {
        Object l = listeners.get("setOnMarkerClickListener");
        boolean consumed = false;
        if (l != null) {
            try {
                consumed = ((com.google.android.gms.maps.internal.zzar) l).zza((com.google.android.gms.internal.maps.zzt) marker.delegate);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!consumed) {
            marker.infoWindowShown = true;
            moveCamera(new CameraPosition(marker.position, camera.zoom, camera.tilt, camera.bearing), REASON_GESTURE, null);
        }
        return consumed;
    }

    /** A tap on the map (not on a marker). Call on the main thread. */
    public void clickMap(double latitude, double longitude) {
        Object l = listeners.get("setOnMapClickListener");
        if (l == null) return;
        try {
            ((com.google.android.gms.maps.internal.zzaj) l).onMapClick(new LatLng(latitude, longitude));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user pans or zooms to here: the camera listeners get a gesture move. */
    public void moveCameraByUser(double latitude, double longitude, float zoom) {
        moveCamera(new CameraPosition(new LatLng(latitude, longitude), zoom, camera.tilt, camera.bearing), REASON_GESTURE, null);
    }

    // ---------------------------------------------------------------- behaviour

    void whenReady(final Object callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((com.google.android.gms.maps.internal.zzap) callback).zza(delegate);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private void moveCamera(CameraPosition next, final int reason, final Object cancelableCallback) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        final CameraPosition now = camera;
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Object started = listeners.get("setOnCameraMoveStartedListener");
                    if (started != null) ((com.google.android.gms.maps.internal.zzt) started).onCameraMoveStarted(reason);
                    Object move = listeners.get("setOnCameraMoveListener");
                    if (move != null) ((com.google.android.gms.maps.internal.zzr) move).onCameraMove();
                    Object change = listeners.get("setOnCameraChangeListener");
                    if (change != null) ((com.google.android.gms.maps.internal.zzl) change).onCameraChange(now);
                    Object idle = listeners.get("setOnCameraIdleListener");
                    if (idle != null) ((com.google.android.gms.maps.internal.zzn) idle).onCameraIdle();
                    if (cancelableCallback != null) ((com.google.android.gms.maps.internal.zzc) cancelableCallback).onFinish();
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
                redraw();
            }
        });
    }

    private void apply(Object update, int reason, Object callback) {
        Object op = MapsRenderer.unwrap(update);
        if (!(op instanceof MapsRenderer.CameraOp)) return;
        moveCamera(((MapsRenderer.CameraOp) op).apply(camera, width(), height()), reason, callback);
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : 512;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 512;
    }

    private void redraw() {
        if (view != null) view.postInvalidate();
    }

    private void snapshot(final Object callback, Object bitmapWrapper) {
        Object given = MapsRenderer.unwrap(bitmapWrapper);
        final Bitmap bitmap = given instanceof Bitmap ? (Bitmap) given : Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        render(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((com.google.android.gms.maps.internal.zzbs) callback).onSnapshotReady(bitmap);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Screen position of a point in a w x h map, in pixels. */
    private double[] toScreen(LatLng p, int w, int h) {
        double[] c = Mercator.toPixels(camera.target, camera.zoom);
        double[] q = Mercator.toPixels(p, camera.zoom);
        double cx = padding[0] + (w - padding[0] - padding[2]) / 2.0;
        double cy = padding[1] + (h - padding[1] - padding[3]) / 2.0;
        return new double[]{cx + (q[0] - c[0]) * density, cy + (q[1] - c[1]) * density};
    }

    private LatLng fromScreen(double x, double y, int w, int h) {
        double[] c = Mercator.toPixels(camera.target, camera.zoom);
        double cx = padding[0] + (w - padding[0] - padding[2]) / 2.0;
        double cy = padding[1] + (h - padding[1] - padding[3]) / 2.0;
        return Mercator.fromPixels(c[0] + (x - cx) / density, c[1] + (y - cy) / density, camera.zoom);
    }

    private void render(Canvas canvas, int w, int h) {
        // A flat background colour stands in for the map tiles. No streets or labels are drawn,
        // whatever the map type, traffic or building settings.
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<PolylineState> lines = new ArrayList<>(polylines);
        // Polylines are drawn in the order they were added, as straight screen segments. Their
        // zIndex, geodesic flag, pattern, caps and joint type are all ignored. The real map orders
        // polylines by zIndex and draws geodesic lines along great circles.
        for (PolylineState line : lines) {
            if (!line.visible) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.color);
            paint.setStrokeWidth(line.width);
            for (int i = 1; i < line.points.size(); i++) {
                double[] a = toScreen(line.points.get(i - 1), w, h);
                double[] b = toScreen(line.points.get(i), w, h);
                canvas.drawLine((float) a[0], (float) a[1], (float) b[0], (float) b[1], paint);
            }
        }
        List<MarkerState> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<MarkerState>() {
            @Override
            public int compare(MarkerState a, MarkerState b) {
                return Float.compare(a.zIndex, b.zIndex);
            }
        });
        paint.setStyle(Paint.Style.FILL);
        for (MarkerState m : sorted) {
            if (!m.visible) continue;
            double[] p = toScreen(m.position, w, h);
            Bitmap icon = m.icon == null ? null : m.icon.bitmap();
            if (icon != null) {
                // Only the icon and its anchor are applied. Marker alpha, rotation and flat are
                // ignored in drawing. A marker without an icon becomes a small red circle rather
                // than the library's default pin.
                canvas.drawBitmap(icon, (float) (p[0] - m.anchorU * icon.getWidth()), (float) (p[1] - m.anchorV * icon.getHeight()), null);
            } else {
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle((float) p[0], (float) (p[1] - 10 * density), 8 * density, paint);
            }
        }
    }

    /** The View the map shows in. */
    private final class MapSurface extends View {
        MapSurface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            render(canvas, getWidth(), getHeight());
        }
    }

    // ---------------------------------------------------------------- the library's delegates

    /** IGoogleMapDelegate. */
    private final class MapCalls implements MapsRenderer.Call {
        @Override
        public Object call(String name, Method m, Object[] a) throws Exception {
            switch (name) {
                case "getCameraPosition":
                    return camera;
                case "getMaxZoomLevel":
                    // Unlike GoogleMap, which reports a maximum zoom that depends on the camera's
                    // location and the map type, this stub always returns 21, and getMinZoomLevel
                    // always returns 2; neither reflects the zoom preferences set below.
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                case "moveCamera":
                    apply(a[0], REASON_DEVELOPER_ANIMATION, null);
                    return null;
                // Unlike the real map, which animates the camera over time and calls onCameraMove
                // repeatedly along the way, this stub jumps straight to the target. Each listener
                // then fires once, all in one posted run. For
                // animateCameraWithDurationAndCallback, the duration in a[1] is ignored.
                case "animateCamera":
                    apply(a[0], REASON_DEVELOPER_ANIMATION, null);
                    return null;
                case "animateCameraWithCallback":
                    apply(a[0], REASON_DEVELOPER_ANIMATION, a[1]);
                    return null;
                case "animateCameraWithDurationAndCallback":
                    apply(a[0], REASON_DEVELOPER_ANIMATION, a[2]);
                    return null;
                case "addMarker": {
                    MarkerState marker = new MarkerState("m" + nextId++, (MarkerOptions) a[0]);
                    markers.add(marker);
                    redraw();
                    return marker.delegate;
                }
                case "addPolyline": {
                    PolylineState line = new PolylineState("pl" + nextId++, (PolylineOptions) a[0]);
                    polylines.add(line);
                    redraw();
                    return line.delegate;
                }
                case "clear":
                    markers.clear();
                    polylines.clear();
                    redraw();
                    return null;
                case "getMapType":
                    return mapType;
                case "setMapType":
                    mapType = (Integer) a[0];
                    return null;
                case "isTrafficEnabled":
                    return trafficEnabled;
                case "setTrafficEnabled":
                    trafficEnabled = (Boolean) a[0];
                    return null;
                case "isIndoorEnabled":
                    return indoorEnabled;
                case "setIndoorEnabled":
                    indoorEnabled = (Boolean) a[0];
                    return true;
                case "isBuildingsEnabled":
                    return buildingsEnabled;
                case "setBuildingsEnabled":
                    buildingsEnabled = (Boolean) a[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocationEnabled;
                case "setMyLocationEnabled":
                    myLocationEnabled = (Boolean) a[0];
                    return null;
                case "getMyLocation":
                    return myLocationEnabled ? FusedLocation.lastLocation() : null;
                case "getUiSettings":
                    return uiSettings;
                case "getProjection":
                    return projection;
                case "setPadding":
                    for (int i = 0; i < 4; i++) padding[i] = (Integer) a[i];
                    return null;
                case "setMinZoomPreference":
                    minZoom = (Float) a[0];
                    return null;
                case "setMaxZoomPreference":
                    maxZoom = (Float) a[0];
                    return null;
                case "resetMinMaxZoomPreference":
                    minZoom = 2f;
                    maxZoom = 21f;
                    return null;
                // The style argument is ignored and true is always returned. The real setMapStyle
                // parses the style and returns false when it cannot be applied.
                case "setMapStyle":
                    return true;
                case "getMapAsync":
                    whenReady(a[0]);
                    return null;
                case "snapshot":
                    snapshot(a[0], a[1]);
                    return null;
                case "snapshotForTest":
                    snapshot(a[0], null);
                    return null;
                // The callback is posted to run at once. The real map calls onMapLoaded only after
                // its tiles have finished rendering.
                case "setOnMapLoadedCallback":
                    if (a[0] != null) {
                        final Object loaded = a[0];
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((com.google.android.gms.maps.internal.zzal) loaded).onMapLoaded();
                                } catch (RemoteException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    }
                    return null;
                default:
                    if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter") || name.equals("setLocationSource")) {
                        listeners.put(name, a[0]);
                        return null;
                    }
                    return null;
            }
        }
    }

    /** IUiSettingsDelegate: each setXxx(boolean) read back by isXxx(). */
    private final class UiCalls implements MapsRenderer.Call {
        @Override
        public Object call(String name, Method m, Object[] a) {
            if (name.equals("setAllGesturesEnabled")) {
                for (String g : new String[]{"ScrollGesturesEnabled", "ZoomGesturesEnabled", "TiltGesturesEnabled", "RotateGesturesEnabled"})
                    ui.put(g, (Boolean) a[0]);
                return null;
            }
            if (name.startsWith("set")) {
                ui.put(name.substring(3), (Boolean) a[0]);
                return null;
            }
            if (name.startsWith("is")) {
                Boolean v = ui.get(name.substring(2));
                return v == null ? Boolean.TRUE : v;
            }
            return null;
        }
    }

    /** IProjectionDelegate over the map's current camera and size. */
    private final class ProjectionCalls implements MapsRenderer.Call {
        @Override
        public Object call(String name, Method m, Object[] a) {
            int w = width();
            int h = height();
            switch (name) {
                case "toScreenLocation": {
                    double[] p = toScreen((LatLng) a[0], w, h);
                    return ObjectWrapper.wrap(new Point((int) Math.round(p[0]), (int) Math.round(p[1])));
                }
                case "fromScreenLocation": {
                    Point p = (Point) MapsRenderer.unwrap(a[0]);
                    return fromScreen(p.x, p.y, w, h);
                }
                case "getVisibleRegion": {
                    LatLng nearLeft = fromScreen(0, h, w, h);
                    LatLng nearRight = fromScreen(w, h, w, h);
                    LatLng farLeft = fromScreen(0, 0, w, h);
                    LatLng farRight = fromScreen(w, 0, w, h);
                    return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
                }
                default:
                    return null;
            }
        }
    }

    /** One marker (behind the library's Marker). */
    public final class MarkerState implements MapsRenderer.Call {
        final Object delegate;
        private final String id;
        private LatLng position;
        private String title;
        private String snippet;
        private MapsRenderer.Icon icon;
        private float anchorU;
        private float anchorV;
        private float zIndex;
        private boolean visible;
        private float alpha;
        private float rotation;
        private boolean flat;
        private boolean draggable;
        private boolean infoWindowShown;
        private IObjectWrapper tag;

        MarkerState(String id, MarkerOptions o) {
            this.id = id;
            this.position = o.getPosition();
            this.title = o.getTitle();
            this.snippet = o.getSnippet();
            this.icon = o.getIcon() == null ? null : (MapsRenderer.Icon) MapsRenderer.unwrap(o.getIcon().zzb());
            this.anchorU = o.getAnchorU();
            this.anchorV = o.getAnchorV();
            this.zIndex = o.getZIndex();
            this.visible = o.isVisible();
            this.alpha = o.getAlpha();
            this.rotation = o.getRotation();
            this.flat = o.isFlat();
            this.draggable = o.isDraggable();
            this.delegate = MapsRenderer.proxy(com.google.android.gms.internal.maps.zzt.class, this);
        }

        public String id() {
            return id;
        }

        public LatLng position() {
            return position;
        }

        public String title() {
            return title;
        }

        public String snippet() {
            return snippet;
        }

        public MapsRenderer.Icon icon() {
            return icon;
        }

        public float zIndex() {
            return zIndex;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInfoWindowShown() {
            return infoWindowShown;
        }

        /** What the app set with Marker.setTag, or null. */
        public Object tag() {
            return tag == null ? null : MapsRenderer.unwrap(tag);
        }

        @Override
        public String toString() {
            return "Marker " + id + " " + position + " tag=" + tag() + " icon=" + icon;
        }

        @Override
        public Object call(String name, Method m, Object[] a) {
            switch (name) {
                case "remove":
                    markers.remove(this);
                    redraw();
                    return null;
                case "getId":
                    return id;
                case "setPosition":
                    position = (LatLng) a[0];
                    redraw();
                    return null;
                case "getPosition":
                    return position;
                case "setTitle":
                    title = (String) a[0];
                    return null;
                case "getTitle":
                    return title;
                case "setSnippet":
                    snippet = (String) a[0];
                    return null;
                case "getSnippet":
                    return snippet;
                case "setDraggable":
                    draggable = (Boolean) a[0];
                    return null;
                case "isDraggable":
                    return draggable;
                case "showInfoWindow":
                    infoWindowShown = true;
                    return null;
                case "hideInfoWindow":
                    infoWindowShown = false;
                    return null;
                case "isInfoWindowShown":
                    return infoWindowShown;
                case "setVisible":
                    visible = (Boolean) a[0];
                    redraw();
                    return null;
                case "isVisible":
                    return visible;
                case "zzj":
                    return a.length == 1 ? (Object) (a[0] == delegate) : (Object) id.hashCode();
                case "zzg":
                    icon = (MapsRenderer.Icon) MapsRenderer.unwrap(a[0]);
                    redraw();
                    return null;
                case "setAnchor":
                    anchorU = (Float) a[0];
                    anchorV = (Float) a[1];
                    return null;
                case "setFlat":
                    flat = (Boolean) a[0];
                    return null;
                case "isFlat":
                    return flat;
                case "setRotation":
                    rotation = (Float) a[0];
                    return null;
                case "getRotation":
                    return rotation;
                case "setAlpha":
                    alpha = (Float) a[0];
                    return null;
                case "getAlpha":
                    return alpha;
                case "setZIndex":
                    zIndex = (Float) a[0];
                    redraw();
                    return null;
                case "getZIndex":
                    return zIndex;
                case "zze":
                    tag = (IObjectWrapper) a[0];
                    return null;
                case "zzk":
                    return tag != null ? tag : ObjectWrapper.wrap(null);
                default:
                    return null;
            }
        }
    }

    /** One polyline (behind the library's Polyline). */
    private final class PolylineState implements MapsRenderer.Call {
        final Object delegate;
        private final String id;
        private List<LatLng> points;
        private float width;
        private int color;
        private float zIndex;
        private boolean visible;
        private boolean geodesic;
        private boolean clickable;
        private Cap startCap;
        private Cap endCap;
        private int jointType;
        private List<?> pattern;
        private IObjectWrapper tag;

        PolylineState(String id, PolylineOptions o) {
            this.id = id;
            this.points = new ArrayList<>(o.getPoints());
            this.width = o.getWidth();
            this.color = o.getColor();
            this.zIndex = o.getZIndex();
            this.visible = o.isVisible();
            this.geodesic = o.isGeodesic();
            this.clickable = o.isClickable();
            this.startCap = o.getStartCap();
            this.endCap = o.getEndCap();
            this.jointType = o.getJointType();
            this.pattern = o.getPattern();
            this.delegate = MapsRenderer.proxy(com.google.android.gms.internal.maps.zzz.class, this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object call(String name, Method m, Object[] a) {
            switch (name) {
                case "remove":
                    polylines.remove(this);
                    redraw();
                    return null;
                case "getId":
                    return id;
                case "setPoints":
                    points = new ArrayList<>((List<LatLng>) a[0]);
                    redraw();
                    return null;
                case "getPoints":
                    return new ArrayList<>(points);
                case "setWidth":
                    width = (Float) a[0];
                    return null;
                case "getWidth":
                    return width;
                case "setColor":
                    color = (Integer) a[0];
                    return null;
                case "getColor":
                    return color;
                case "setZIndex":
                    zIndex = (Float) a[0];
                    return null;
                case "getZIndex":
                    return zIndex;
                case "setVisible":
                    visible = (Boolean) a[0];
                    redraw();
                    return null;
                case "isVisible":
                    return visible;
                case "setGeodesic":
                    geodesic = (Boolean) a[0];
                    return null;
                case "isGeodesic":
                    return geodesic;
                case "zzb":
                    return a[0] == delegate;
                case "zzj":
                    return id.hashCode();
                case "setClickable":
                    clickable = (Boolean) a[0];
                    return null;
                case "isClickable":
                    return clickable;
                case "setStartCap":
                    startCap = (Cap) a[0];
                    return null;
                case "getStartCap":
                    return startCap != null ? startCap : new ButtCap();
                case "setEndCap":
                    endCap = (Cap) a[0];
                    return null;
                case "getEndCap":
                    return endCap != null ? endCap : new ButtCap();
                case "setJointType":
                    jointType = (Integer) a[0];
                    return null;
                case "getJointType":
                    return jointType;
                case "setPattern":
                    pattern = (List<?>) a[0];
                    return null;
                case "getPattern":
                    return pattern;
                case "zze":
                    tag = (IObjectWrapper) a[0];
                    return null;
                case "zzk":
                    return tag != null ? tag : ObjectWrapper.wrap(null);
                default:
                    return null;
            }
        }
    }
}
