/*
 * One named value in a request body.
 */
package com.soldanix.esb.entity;

import java.io.Serializable;

public class Parameter implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 参数名
	 */
	private String name;
	/**
	 * 参数值
	 */
	private String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * 消息主体中的参数: &lt;name&gt;value&lt;/name&gt;
	 */
	@Override
	public String toString() {
		// Name and value are inserted unescaped, so Parameter("Age", "30") gives <Age>30</Age>.
		return "<" + name + ">" + value + "</" + name + ">";
	}
}
