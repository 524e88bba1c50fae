/*
 * Wraps one User object, referenced by UserHolder.
 */
package com.evvalia.adapter.model;

import com.sydatro.api.User;

public class UserModel {
	public User user;
	
	public UserModel(User user)
	{
		this.user = user;
	}
}
