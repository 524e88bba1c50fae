/*
 * Background login that runs only when no user is current and both the stored name and the
 * password are non-empty.
 */
package com.evvalia.net;

public class AccountSaveThread extends Thread {
    private String userName = null;
    private String password = null;

    public AccountSaveThread(String name, String pass) {
        userName = name;
        password = pass;
    }

    @Override
    public void run() {
        if (ShareManager.getCurrentUser() == null && userName != null && userName.length() != 0 &&
            password != null && password.length() != 0) {
            ShareManager.loginWithoutToast(userName, password);
        }
    }
}
