/*
 * Single-method callback interface: loadmore takes no arguments and returns nothing.
 */
package com.example.hindistory;

public interface loadmoreinterface {
	public void loadmore();
}
