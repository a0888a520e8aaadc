/*
 * Posts a text status, optionally with a picture, to the share endpoint. share picks the path:
 * with a non-empty file path it first uploads the file and lets FileUploadCallback call
 * statusUpload with the returned url; without one it calls statusUpload directly with no picture.
 * Both requests get their auth params from addAuthHeader and go through sa.loadHttpRequest, and
 * the caller's callback receives the reply.
 */
package com.ixvetia.vmall.sdk.android.huawei.share;

import com.ixvetia.vmall.sdk.android.common.Capability;
import com.ixvetia.vmall.sdk.android.common.adapter.ServiceCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;
import com.ixvetia.vmall.sdk.android.common.model.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享业务，上传文件、发布说说
 */
public class ShareStatus extends Capability{
    private static final String TAG = "ShareService";
    private static final String FILE_UPLOAD_API_URL = "https://service.example/fs/upload";
    private static final String SHARE_STATUS_API_URL = "https://service.example/share/statuses/upload";
    private static ShareStatus mInstance = null;

    /** 分享的媒体id 默认值 */
    private static final String DEFAULT_SHARE_EPID = "default";
    /** 用户选择的媒体id：sina，新浪微博. */
    public static final String EP_ID_SINA_MICROBLOG = "sina";
    /** 用户选择的媒体id：tencent，腾讯微博. */
    public static final String EP_ID_TENCENT_MICROBLOG = "tencent";
    /** 用户选择的媒体id：renren，人人网. */
    public static final String EP_ID_RENREN = "renren";
    /** 用户选择的媒体id：kaixin，开心网. */
    public static final String EP_ID_KAIXIN = "kaixin";
    /** 用户选择的媒体id：douban，豆瓣. */
    public static final String EP_ID_DOUBAN = "douban";

    private ShareStatus(){}

    /**
     * The request holds only the auth params and the file path. The media id and text wait inside
     * the FileUploadCallback until the upload reply arrives.
     */
    private void fileUpload(String file_path, ServiceCallback callback){
        ServiceRequest request = new ServiceRequest();
        request.setMethod("POST");

        Map<String, String> params = new HashMap<String, String>();
        addAuthHeader(params);
        request.setParams(params);
        request.setFilePath(file_path);
        request.setUrl(FILE_UPLOAD_API_URL);
        Logger.info(TAG + "-->fileUpload", request.toString());
        sa.loadHttpRequest(request, callback);
    }

    /**
     * The instance is created lazily; share hands it to each FileUploadCallback, so the second
     * step runs on this same object.
     */
    public static ShareStatus getInstance(){
        if(mInstance == null){
            mInstance = new ShareStatus();
        }
        return mInstance;
    }

    /**
     * @description 说说上传
     * @param epId
     *            分享的媒体id，为空时使用默认的媒体id
     * @param content
     *            说说的内容
     * @param photoUrl
     *            照片url
     */
    final void statusUpload(String epId, String content, String photoUrl,
            ServiceCallback callback) {
        ServiceRequest request = new ServiceRequest();
        request.setMethod("POST");
        Map<String, String> params = new HashMap<String, String>();
        addAuthHeader(params);

        // A null or empty media id falls back to "default". For example, share(null, "hi", null,
        // cb) posts ep_id=default and content=hi with no pic.
        if (epId == null || epId.equals("")) {
            epId = DEFAULT_SHARE_EPID;
        }
        params.put("ep_id", epId);

        // content is always sent, as an empty string when null.
        if (content == null) {
            content = "";
        }
        params.put("content", content);

        // pic is left out entirely for a null or empty url, which is what the share-without-file
        // path passes.
        if (photoUrl != null && (!photoUrl.equals(""))) {
            params.put("pic", photoUrl);
        }
        request.setParams(params);
        request.setUrl(SHARE_STATUS_API_URL);
        Logger.info("ShareService-->statusUpload", request.toString());
        sa.loadHttpRequest(request, callback);
    }

    /**
     * @description 分享（分享内容 文字+图片）
     * @param epId
     *            分享的媒体id，为空时使用默认的媒体id
     * @param content
     *            说说的内容
     * @param file_path
     *            分享的图片地址
     */
    public void share(String epId, String content, String file_path,
            ServiceCallback callback) {

        // An empty path counts as no file, so no upload request is made.
        if (file_path != null && !(file_path.equals(""))) {
            fileUpload(file_path, new FileUploadCallback(this, epId, content,
                    callback));
        } else {
            statusUpload(epId, content, null, callback);
        }
    }

}
