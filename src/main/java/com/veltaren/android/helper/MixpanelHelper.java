/*
 * Links Mixpanel's analytics identity to a user: the user's numeric id becomes the distinct id,
 * and the email is stored as the people property $email.
 */
package com.veltaren.android.helper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

public class MixpanelHelper {
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static void identifyUser(String email, User user) {
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(UdemyApplication.getInstance(), MIXPANEL_TOKEN);
        mixpanel.identify(user.getId().toString());
        mixpanel.getPeople().set("$email", email);
    }
}
