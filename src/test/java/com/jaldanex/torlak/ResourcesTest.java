/*
 * Checks that each ZMEventCategoryType constant's value equals the string resource id found by its
 * lowercased name, and that its text for the running application is not empty.
 */
package com.jaldanex.torlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventCategoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** ZMEventCategoryType holds the hand-written ids of data.R; res/values/public.xml pins them to the same strings. */
    @Test
    public void pinnedCategoryIdsResolveToTheirOwnStrings() {
        Context context = RuntimeEnvironment.getApplication();
        for (ZMEventCategoryType type : ZMEventCategoryType.values()) {
            // Looking up a missing name returns 0, so a constant with no matching string fails the
            // equality check below.
            int byName = context.getResources().getIdentifier(type.name().toLowerCase(), "string", context.getPackageName());
            assertEquals(type.name(), byName, type.value);
            assertFalse(type.toString(context).isEmpty());
        }
    }
}
