// Stand-in for the missing screen changp (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class changp extends StubScreen {}
