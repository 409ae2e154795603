/*
 * Carries the server's status for one transmitted operation and turns its textual status code into
 * a success check and a server-error check.
 */
package io.emma.android.model.internal;

import io.emma.android.model.EMMAResponse;
import io.emma.android.utils.EMMALog;

public class EMMAOperationStatusResponse {
    public String id;
    public String action;
    public String type;
    public EMMAResponse response;

    /**
     * True only for a numeric status from 200 to 299, so "204" gives true and "302" gives false. A
     * missing response gives false. A null or non-numeric status is logged and also gives false.
     */
    public boolean isTransmittedOk(){
        boolean isOk = false;

        if(response != null){
            try{
                int statusCode = Integer.parseInt(response.status);

                isOk = statusCode >= 200 && statusCode < 300;
            }catch(Exception ex){
                EMMALog.e("Transmitted object status error: "+ex.getMessage());
            }
        }

        return isOk;
    }

    /**
     * True for a numeric status of 500 or more, such as "503". A 4xx status counts as neither ok
     * nor a server error here.
     */
    public boolean isServerError(){
        boolean isServerError = false;

        if(response != null){
            try{
                int statusCode = Integer.parseInt(response.status);

                isServerError = statusCode >= 500;
            }catch(Exception ex){
                EMMALog.e("Transmitted object status error: "+ex.getMessage());
            }
        }

        return isServerError;
    }
}
