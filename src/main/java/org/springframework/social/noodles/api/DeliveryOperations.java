/*
 * Declares delivery actions keyed by an int id, split into practice and recruitment, plus
 * putTreasureSuccess and a fetch of delivery info.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.DeliveryInfo;

import java.util.List;

public interface DeliveryOperations {
    void deliveryResumeInPractice(int id);

    void deliveryResumeInRecruitment(int id);

    void putTreasureSuccess(int id);

    CollectionWrapper<List<DeliveryInfo>> getDeliveryInfo();
}
