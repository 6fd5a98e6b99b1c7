/*
 * Maps a Noodles API binding onto the social-connect adapter contract, and only the profile lookup
 * does any work: it turns the fetched user into a profile that carries just the username.
 */
package org.springframework.social.noodles.connect;

import com.miralor.noodles.data.api.User;

import org.springframework.social.connect.ApiAdapter;
import org.springframework.social.connect.ConnectionValues;
import org.springframework.social.connect.UserProfile;
import org.springframework.social.connect.UserProfileBuilder;
import org.springframework.social.noodles.api.Noodles;

public class NoodlesAdapter implements ApiAdapter<Noodles> {
	@Override
	public boolean test(Noodles api) {
		return false;
	}

	@Override
	public void setConnectionValues(Noodles api, ConnectionValues values) {

	}

	@Override
	public UserProfile fetchUserProfile(Noodles api) {
		// The other profile fields stay unset, and a null user here would throw before the builder
		// runs.
		User user = api.userOperations().fetchProfile();

		return new UserProfileBuilder().setUsername(user.getUsername())
				.build();
	}

	@Override
	public void updateStatus(Noodles api, String message) {

	}

}
