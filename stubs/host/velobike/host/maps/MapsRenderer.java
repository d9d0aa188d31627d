// Stands in for the Google Maps renderer, the Play services maps module that the maps client library
// loads behind MapView and SupportMapFragment (on a phone through a dynamite module). install() puts
// an in-process creator where the library keeps the loaded one, so the library's own MapView,
// SupportMapFragment, GoogleMap, Marker, Polyline, CameraUpdateFactory and BitmapDescriptorFactory
// run unchanged over the maps kept here (RenderedMap): markers, camera, listeners and polylines,
// drawn into a plain View.
package velobike.host.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapsRenderer {

    private static final List<RenderedMap> maps = new CopyOnWriteArrayList<>();

    private MapsRenderer() {
    }

    /** Makes the maps library use this renderer (in place of the one it would load from Play services). */
    public static synchronized void install() {
        try {
            Class<?> loader = Class.forName("com.google.android.gms.maps.internal.zzbz");
            Field creator = loader.getDeclaredField("zzcl");
            creator.setAccessible(true);
            if (creator.get(null) == null) creator.set(null, proxy(com.google.android.gms.maps.internal.zze.class, new Creator()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't install the maps renderer stand-in", e);
        }
    }

    /** Every map created since the last reset, oldest first. */
    public static List<RenderedMap> maps() {
        return new ArrayList<>(maps);
    }

    /** The map created last, or null. */
    public static RenderedMap lastMap() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    public static void reset() {
        maps.clear();
    }

    static RenderedMap newMap(Context context, GoogleMapOptions options) {
        RenderedMap map = new RenderedMap(context, options);
        maps.add(map);
        return map;
    }

    // ---------------------------------------------------------------- the creator and its factories

    /** The library's ICreator: hands out map view and fragment delegates and the two factories. */
    private static final class Creator implements Call {
        @Override
        public Object call(String name, Method m, Object[] a) {
            Class<?>[] p = m.getParameterTypes();
            if (name.equals("zzc")) return proxy(IMapFragmentDelegate.class, new FragmentDelegate((Context) unwrap(a[0])));
            if (name.equals("zza") && p.length == 2 && p[1] == GoogleMapOptions.class)
                return proxy(IMapViewDelegate.class, new ViewDelegate(newMap((Context) unwrap(a[0]), (GoogleMapOptions) a[1])));
            if (name.equals("zze")) return proxy(ICameraUpdateFactoryDelegate.class, new CameraUpdates());
            if (name.equals("zzf")) return proxy(com.google.android.gms.internal.maps.zze.class, new Icons());
            // Any other creator call gets null, turned into a default value by proxy, so only
            // these four products exist and the rest of what the Play services module serves does
            // nothing.
            return null;
        }
    }

    /** IMapViewDelegate behind a MapView. */
    private static final class ViewDelegate implements Call {
        private final RenderedMap map;

        ViewDelegate(RenderedMap map) {
            this.map = map;
        }

        @Override
        public Object call(String name, Method m, Object[] a) {
            switch (name) {
                case "getMap":
                    return map.delegate;
                case "getView":
                    return ObjectWrapper.wrap(map.view());
                case "getMapAsync":
                    map.whenReady(a[0]);
                    return null;
                // Lifecycle calls such as onCreate, onResume, onPause and onDestroy fall here and
                // do nothing, whereas the real map view delegate loads and renders the map from
                // them.
                default:
                    return null;
            }
        }
    }

    /** IMapFragmentDelegate behind a SupportMapFragment. */
    private static final class FragmentDelegate implements Call {
        private final Context activity;
        private GoogleMapOptions options;
        private RenderedMap map;
        private final List<Object> pending = new ArrayList<>();

        FragmentDelegate(Context activity) {
            this.activity = activity;
        }

        @Override
        public Object call(String name, Method m, Object[] a) {
            switch (name) {
                case "onInflate":
                    options = (GoogleMapOptions) a[1];
                    return null;
                case "onCreateView": {
                    LayoutInflater inflater = (LayoutInflater) unwrap(a[0]);
                    if (map == null) map = newMap(inflater != null ? inflater.getContext() : activity, options);
                    android.view.View view = map.view();
                    if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
                    for (Object callback : pending) map.whenReady(callback);
                    pending.clear();
                    return ObjectWrapper.wrap(view);
                }
                case "getMap":
                    return map == null ? null : map.delegate;
                case "isReady":
                    return map != null;
                case "getMapAsync":
                    if (map != null) map.whenReady(a[0]);
                    else pending.add(a[0]);
                    return null;
                default:
                    return null;
            }
        }
    }

    /** ICameraUpdateFactoryDelegate: each CameraUpdate wraps a CameraOp that the map applies. */
    private static final class CameraUpdates implements Call {
        @Override
        public Object call(String name, Method m, Object[] a) {
            return ObjectWrapper.wrap(new CameraOp(name, a));
        }
    }

    /** The library's BitmapDescriptorFactory delegate: each BitmapDescriptor wraps an Icon. */
    private static final class Icons implements Call {
        @Override
        public Object call(String name, Method m, Object[] a) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 0) return ObjectWrapper.wrap(new Icon("default", null));
            if (p[0] == Bitmap.class) return ObjectWrapper.wrap(new Icon("bitmap", a[0]));
            if (p[0] == int.class) return ObjectWrapper.wrap(new Icon("resource", a[0]));
            if (p[0] == float.class) return ObjectWrapper.wrap(new Icon("hue", a[0]));
            if (name.equals("zza")) return ObjectWrapper.wrap(new Icon("asset", a[0]));
            if (name.equals("zzb")) return ObjectWrapper.wrap(new Icon("file", a[0]));
            return ObjectWrapper.wrap(new Icon("path", a[0]));
        }
    }

    /** A marker picture as BitmapDescriptorFactory made it: kind (bitmap, resource, hue, ...) and value. */
    public static final class Icon {
        public final String kind;
        public final Object value;

        Icon(String kind, Object value) {
            this.kind = kind;
            this.value = value;
        }

        public Bitmap bitmap() {
            return value instanceof Bitmap ? (Bitmap) value : null;
        }

        @Override
        public String toString() {
            return kind + (value instanceof Bitmap ? "(" + ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight() + ")" : "(" + value + ")");
        }
    }

    /** A CameraUpdate: the factory method's name and arguments. */
    static final class CameraOp {
        final String kind;
        final Object[] args;

        CameraOp(String kind, Object[] args) {
            this.kind = kind;
            this.args = args == null ? new Object[0] : args;
        }

        /** The camera after this update, from the one before and the map's size in pixels. */
        CameraPosition apply(CameraPosition c, int width, int height) {
            switch (kind) {
                case "zoomIn":
                    // Zoom is not clamped here, unlike GoogleMap, which keeps it between its
                    // minimum and maximum zoom levels; only fit caps the zoom, at 21.
                    return at(c.target, c.zoom + 1, c);
                case "zoomOut":
                    return at(c.target, c.zoom - 1, c);
                case "zoomTo":
                    return at(c.target, (Float) args[0], c);
                case "zoomBy":
                case "zoomByWithFocus":
                    // zoomByWithFocus ignores its focus point and zooms about the target, while
                    // the real update keeps the focused pixel still on screen.
                    return at(c.target, c.zoom + (Float) args[0], c);
                case "scrollBy": {
                    double[] p = Mercator.toPixels(c.target, c.zoom);
                    return at(Mercator.fromPixels(p[0] + (Float) args[0], p[1] + (Float) args[1], c.zoom), c.zoom, c);
                }
                case "newCameraPosition":
                    return (CameraPosition) args[0];
                case "newLatLng":
                    return at((LatLng) args[0], c.zoom, c);
                case "newLatLngZoom":
                    return at((LatLng) args[0], (Float) args[1], c);
                case "newLatLngBounds":
                    // On a map not yet laid out (width or height 0), this still yields a camera at
                    // a very low zoom through Math.max(1, ...), whereas GoogleMap throws
                    // IllegalStateException for this update before layout.
                    return fit((LatLngBounds) args[0], width, height, (Integer) args[1], c);
                case "newLatLngBoundsWithSize":
                    return fit((LatLngBounds) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3], c);
                default:
                    return c;
            }
        }

        private static CameraPosition at(LatLng target, float zoom, CameraPosition c) {
            return new CameraPosition(target, zoom, c.tilt, c.bearing);
        }

        private static CameraPosition fit(LatLngBounds b, int width, int height, int padding, CameraPosition c) {
            double[] ne = Mercator.toPixels(b.northeast, 0);
            double[] sw = Mercator.toPixels(b.southwest, 0);
            double w = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
            double h = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
            double zx = Math.log(Math.max(1, width - 2 * padding) / w) / Math.log(2);
            double zy = Math.log(Math.max(1, height - 2 * padding) / h) / Math.log(2);
            return at(b.getCenter(), (float) Math.min(21, Math.min(zx, zy)), c);
        }
    }

    // ---------------------------------------------------------------- plumbing

    /** What a proxied library interface forwards its calls to. */
    interface Call {
        Object call(String name, Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(final Class<T> type, final Call target) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method m, Object[] args) throws Throwable {
                Object[] a = args == null ? new Object[0] : args;
                switch (m.getName()) {
                    case "equals":
                        if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Object.class) return self == a[0];
                        break;
                    case "hashCode":
                        if (a.length == 0) return System.identityHashCode(self);
                        break;
                    case "toString":
                        if (a.length == 0) return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(self));
                        break;
                    case "asBinder":
                        // asBinder gives null here, where a real delegate returns its Binder.
                        if (a.length == 0) return null;
                        break;
                    default:
                        break;
                }
                Object result;
                try {
                    result = target.call(m.getName(), m, a);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Calls a target does not handle return null, which becomes false, zero or null,
                // so unsupported calls silently do nothing instead of acting as the real renderer
                // would.
                return result != null ? result : defaultValue(m.getReturnType());
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        return null;
    }

    static Object unwrap(Object wrapper) {
        return wrapper instanceof IObjectWrapper ? ObjectWrapper.unwrap((IObjectWrapper) wrapper) : null;
    }
}
