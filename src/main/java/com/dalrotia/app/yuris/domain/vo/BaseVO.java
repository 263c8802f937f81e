/*
 * Common abstract Serializable base, extended by most VOs in this package.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.io.Serializable;

/**
 * 基础VO类
 *
 */
public abstract class BaseVO implements Serializable{
	private static final long serialVersionUID = 1L;
}
