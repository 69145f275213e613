/*
 * Reports whether the current user is unlocked, using the UserManager system service obtained from
 * the given Context.
 */
package app.compat;

import android.content.Context;
import android.os.UserManager;

public abstract class UserState {

    public static boolean isUserUnlocked2(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(android.os.UserManager.class);
        return userManager.isUserUnlocked();
    }
}
