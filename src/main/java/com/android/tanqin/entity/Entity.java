package com.android.tanqin.entity;

import java.io.Serializable;

/**
 * 实体基类
 * 
 */
public class Entity implements Serializable{

}
