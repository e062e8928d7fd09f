/*
 * Saves a successful login. It copies the token, user id and account into a DBUser and stores it
 * through SQLiteDbHelper.addUser. It then finishes any open LoginPhoneActivity or
 * LoginAccountActivity through their static instance fields. Finally it calls LoginNotice on each
 * listener registered in BusManager, in list order.
 */
package com.zennerel.kedou.model.quicklogin;

import com.zennerel.kedou.bean.LoginBean;
import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.ui.activity.LoginAccountActivity;
import com.zennerel.kedou.ui.activity.LoginPhoneActivity;

import java.util.ArrayList;

public class QuickLoginSessionHandler {

    public void handleLoginSuccess(LoginBean loginBean) {
        DBUser dbUser = new DBUser();
        dbUser.token = loginBean.getToken();
        dbUser.id = loginBean.getUser_id();
        dbUser.account = loginBean.getAccount();
        SQLiteDbHelper.addUser(dbUser);
        if (LoginPhoneActivity.instance != null) {
            LoginPhoneActivity.instance.finish();
        }
        if (LoginAccountActivity.instance != null) {
            LoginAccountActivity.instance.finish();
        }
        ArrayList<LoginNotice> noticeList = BusManager.getInstance().getBus();
        for (int i = 0; i < noticeList.size(); i++) {
            noticeList.get(i).LoginNotice();
        }
    }
}
