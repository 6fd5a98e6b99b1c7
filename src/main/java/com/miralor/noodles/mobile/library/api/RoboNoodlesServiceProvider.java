package com.miralor.noodles.mobile.library.api;

import com.google.inject.Provider;
import com.miralor.noodles.mobile.library.account.NoodlesAccount;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.impl.NoodlesTemplate;
import org.springframework.social.noodles.connect.NoodlesServiceProvider;
import org.springframework.social.support.HttpRequestDecorator;

/**
 * Service provider of the app's single API client. The client is built once with a placeholder
 * token, so each request is sent with the access token the signed-in account holds at that moment
 * ("Authorization: Bearer ..."), and with no Authorization header while nobody is signed in.
 */
public class RoboNoodlesServiceProvider extends NoodlesServiceProvider {

    private final Provider<NoodlesAccount> mAccount;

    public RoboNoodlesServiceProvider(Provider<NoodlesAccount> account, String clientId, String clientSecret) {
        super(clientId, clientSecret);
        mAccount = account;
    }

    @Override
    public Noodles getApi(String accessToken) {
        NoodlesTemplate noodles = (NoodlesTemplate) super.getApi(accessToken);
        // Taken here, inside the injector's scope; the requests run on worker threads outside it.
        final NoodlesAccount account = mAccount.get();
        noodles.getRestTemplate().getInterceptors().add(new ClientHttpRequestInterceptor() {
            @Override
            public ClientHttpResponse intercept(HttpRequest request, byte[] body,
                                                ClientHttpRequestExecution execution) throws IOException {
                HttpRequest authorized = new HttpRequestDecorator(request);
                String token = account.getAuthToken();
                if (token != null) {
                    authorized.getHeaders().set("Authorization", "Bearer " + token);
                } else {
                    authorized.getHeaders().remove("Authorization");
                }
                return execution.execute(authorized, body);
            }
        });
        return noodles;
    }
}
