/*
 * Chains the second step of a share that includes a picture. After the file upload replies, a
 * status of "0" triggers ShareStatus.statusUpload with the returned url as the picture. Any other
 * status, an unparsable reply or a transport error goes to the caller's onError instead. The same
 * caller callback is passed on, so it receives the final status-upload result rather than the
 * upload reply.
 */
package com.ixvetia.vmall.sdk.android.huawei.share;

import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadCallback implements ServiceCallback {

    final ShareStatus status;
    private final ServiceCallback callback;
    private final String epId;
    private final String content;

    FileUploadCallback(ShareStatus status, String epId, String content,
            ServiceCallback callback) {

        this.status = status;
        this.epId = epId;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onComplete(String str) {
        try {
            Logger.info("ShareService", "file upload complete,result = " + str);
            JSONObject jsonObject = new JSONObject(str);
            // getString throws when "status" or "url" is missing. The catch below then passes the
            // raw reply to onError.
            String ret = jsonObject.getString("status");
            if (ret.equals("0")) {
                String photoUrl = jsonObject.getString("url");
                // 文件上传成功之后将文件url和text内容上传到分享接口，
                status.statusUpload(epId, content, photoUrl, callback);
            }else{
                callback.onError(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(str);
        }
    }

    @Override
    public void onError(String message) {
        // Transport failures of the upload are forwarded unchanged, and no status upload is
        // attempted.
        Logger.info("ShareService", "file upload failed,message = " + message);
        callback.onError(message);
    }
}
