// Stand-in for the ad SDK's AdvertBaseModel: the listener base that receives an advert request's answer.
package com.calbedor.advertlib.common.sdk.model;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.net.core.ResponseListener;

public abstract class AdvertBaseModel extends ResponseListener<AdvertResultBean> {
}
