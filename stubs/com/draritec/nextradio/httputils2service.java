// Stand-in: a library module, here only a type.
package com.draritec.nextradio;

/**
 * Empty, unlike the service that carries out HttpJob requests.
 */
public class httputils2service {
}
