/*
 * Declares an abstract Thread subtype with no members of its own; HttpUtil extends it.
 */
package com.zw.express.tool.net;

public abstract class HttpThread extends Thread {

}
