/*
 * Checks that Logger's QA log switch decides which messages reach the Android log and that logging
 * works again after a simulated restart. With the switch off, only the message sent with the force
 * flag is written, under the tag made of ZALVARA_QA_LOGS, a space and the event name, and its text
 * starts with a space.
 */
package com.zalvara.global_module;

import static org.junit.Assert.assertEquals;

import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.utils.SharedPreferncesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void qaLogSwitchIsHonouredAndKeptOverARestart() throws Exception {
        Start.launch();
        Logger.setJavaLogFlagEnable(false);
        ShadowLog.clear();
        Logger.logmsg(Logger.EVENT, "level %d won", 3);
        Logger.LogMessage(Logger.EVENT, "forced", true);
        assertEquals(1, ShadowLog.getLogsForTag(Logger.ZALVARA_QA_LOGS + " " + Logger.EVENT).size());
        assertEquals(" forced", ShadowLog.getLogsForTag(Logger.ZALVARA_QA_LOGS + " " + Logger.EVENT).get(0).msg);

        Logger.setJavaLogFlagEnable(true);
        // Resetting these statics and the cached preferences mimics a new process, so logging
        // after the relaunch has to come from state the switch stored.
        setStatic(Logger.class, "initFromShared", false);
        setStatic(Logger.class, "sLoggingEnabled", false);
        setStatic(SharedPreferncesManager.class, "sSharedPrefs", null);
        Start.launch();
        ShadowLog.clear();
        Logger.logmsg(Logger.EVENT, "level %d won", 4);
        assertEquals(" level 4 won", ShadowLog.getLogsForTag(Logger.ZALVARA_QA_LOGS + " " + Logger.EVENT).get(0).msg);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
