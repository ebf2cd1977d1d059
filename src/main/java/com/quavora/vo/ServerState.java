/*
 * The immutable name and state of one server, built from a login reply and drawn as one row of the
 * server list.
 */
package com.quavora.vo;

/**
 * 服务器列表中的一个游戏服务器：名称与状态
 */
public class ServerState {

	private String name;
	private String state;

	public ServerState(String name, String state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}
}
