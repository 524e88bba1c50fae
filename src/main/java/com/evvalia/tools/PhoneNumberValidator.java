package com.evvalia.tools;

public class PhoneNumberValidator {
    public static boolean isValidPhone(String phone){
        //the phone must be not null and the length of it's contain is no less than 11
        if (phone==null || phone.length()<11)
            return false;

        return true;
    }
}
