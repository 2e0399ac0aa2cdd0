package com.dortevik.stubs.corekit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for corekit's quiet hours (OomaQuietHoursWrapper). The schedule crosses the boundary
 * as the app's QuietHoursResponseModel, built and read here through reflection.
 */
@Implements(className = "com.dortevik.oomakitwrapper.OomaQuietHoursWrapper")
public class ShadowQuietHoursWrapper {
    private static final String MODEL = "com.dortevik.oomakitwrapper.models.QuietHoursResponseModel";
    private static final String[] FIELDS = {"Enabled", "Start", "End"};

    @RealObject Object realObject;

    @Implementation
    protected void saveQuietHoursDataNative(@ClassName(MODEL) Object model, Function0<?> success,
                                            Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Object[] values = new Object[23];
            values[0] = get(model, "getInboundBlocked");
            values[1] = get(model, "getOutboundBlocked");
            for (int d = 0; d < 7; d++) {
                String day = Settings.DAYS[d].substring(0, 1).toUpperCase() + Settings.DAYS[d].substring(1);
                for (int f = 0; f < 3; f++) values[2 + 3 * d + f] = get(model, "get" + day + FIELDS[f]);
            }
            ShadowCallingModeWrapper.done(Settings.saveQuietHours(values), success, failure);
        });
    }

    @Implementation
    protected void getQuietHoursDataNative(Function1<Object, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(model(Settings.quietHours())));
    }

    /** (active now, hour, day): whether inbound quiet hours hold at this hour (UTC) of today. */
    @Implementation
    protected void quietHoursStatusNative(Function3<? super Boolean, ? super Integer, ? super String, ?> completion) {
        Object[] values = Settings.quietHours();
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        int d = now.getDayOfWeek().getValue() - 1;
        int hour = now.getHour();
        int start = (Integer) values[3 + 3 * d];
        int end = (Integer) values[4 + 3 * d];
        boolean inHours = start <= end ? hour >= start && hour < end : hour >= start || hour < end;
        boolean active = CoreKit.authorized && (Boolean) values[0] && (Boolean) values[2 + 3 * d] && inHours;
        completion.invoke(active, hour, Settings.DAYS[d]);
    }

    private Object model(Object[] values) {
        try {
            Class<?> type = Class.forName(MODEL, true, realObject.getClass().getClassLoader());
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == values.length) return constructor.newInstance(values);
            }
            throw new IllegalStateException("no 23-value constructor on " + MODEL);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object model, String getter) {
        try {
            Method method = model.getClass().getMethod(getter);
            return method.invoke(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
