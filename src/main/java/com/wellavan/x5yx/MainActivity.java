/*
 * Entry activity that publishes itself as the static main handle for both classes. It decides
 * whether to log in directly or to request runtime permissions first.
 */
package com.wellavan.x5yx;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellavan.sdk.SDKFactory;

public class MainActivity extends BaseActivity {
    public static MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that code running during the base setup can already
        // reach the activity.
        BaseActivity.main = MainActivity.main = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void checkPermission() {
        super.checkPermission();
        // Reads the subclass permission list; the base returns none, which leads to a direct
        // login.
        String []permissions=GetPermissions();
        // Below Android M, or when no permissions are listed, login starts directly.
        if(permissions.length>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try {
                // Login runs once when every permission is granted; else the list is requested once.
                boolean granted = true;
                for(int i=0;i<permissions.length;i++)
                    if(ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED){
                        // Only the missing permissions go into the pending list, yet every listed
                        // permission is requested below.
                        unauthorizedPermissions.add(permissions[i]);
                        granted = false;
                    }
                if(granted)
                    SDKFactory.GetSDK().Login();
                else
                    ActivityCompat.requestPermissions(this, permissions,  permissionRequestCode);
            }
            catch (Exception exp)
            {
                // Any failure during the checks falls back to requesting the full list.
                ActivityCompat.requestPermissions(this, permissions,  permissionRequestCode);
            }
        }
        else
            SDKFactory.GetSDK().Login();
    }

}
