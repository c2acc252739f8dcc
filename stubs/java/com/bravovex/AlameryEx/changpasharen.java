// Stand-in for the missing screen changpasharen (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class changpasharen extends StubScreen {}
