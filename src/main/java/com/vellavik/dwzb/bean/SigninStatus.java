package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Sign-in record of the identity; no field is read.
 */
public class SigninStatus implements Serializable {

}
