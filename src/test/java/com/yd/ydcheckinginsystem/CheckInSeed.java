package com.yd.ydcheckinginsystem;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.imageio.ImageIO;

import stubhost.AppHost;
import stubserver.Store;

/** What the check-in tests (issue 12) set up in the stub server's seed and on the host. */
public final class CheckInSeed {

    private CheckInSeed() {
    }

    /** A stored row of the stub server. */
    public static JsonObject row(String table, String field, String value) throws Exception {
        return AppHost.server().store.first(table, r -> value.equals(Store.str(r, field)));
    }

    /** Moves a seeded class so that it starts at start (whole minutes) and lasts hours. */
    public static void startsAt(String scheduleId, LocalDateTime start, int hours) throws Exception {
        JsonObject s = row("schedules", "ScheduleID", scheduleId);
        s.addProperty("day", ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()));
        s.addProperty("start", start.format(DateTimeFormatter.ofPattern("HH:mm")));
        s.addProperty("end", start.plusHours(hours).format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    /** Scrolls the work tab's list to the class's row; the rows follow the classes' start times. */
    public static void showClass(Activity main, String scheduleId) throws Exception {
        RecyclerView list = main.findViewById(R.id.workRv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (scheduleId.equals(((UserScheduleInfo) adapter.getData().get(i)).getScheduleID())) {
                list.scrollToPosition(adapter.getHeaderLayoutCount() + i);
            }
        }
        AppHost.settle();
    }

    /** Now, to the minute. */
    public static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
    }

    /** A small JPEG file. */
    public static String picture() throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        return picture.getPath();
    }

    /** Points the camera stand-in at a picture file. */
    public static void cameraSees() throws Exception {
        System.setProperty("stub.camera.picture", picture());
    }
}
