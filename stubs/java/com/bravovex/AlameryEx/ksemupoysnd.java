// Stand-in for the missing screen ksemupoysnd (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class ksemupoysnd extends StubScreen {}
