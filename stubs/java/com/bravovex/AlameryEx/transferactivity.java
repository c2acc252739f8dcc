// Stand-in for the missing screen transferactivity (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class transferactivity extends StubScreen {}
