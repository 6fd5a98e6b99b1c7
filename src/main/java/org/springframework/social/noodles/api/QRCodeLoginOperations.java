/*
 * Declares posting a base64 code string for a given resume id.
 */
package org.springframework.social.noodles.api;

public interface QRCodeLoginOperations {
    void postQRCode(int resumeId,String base64Code);
}
