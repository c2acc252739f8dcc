// Stand-in for the missing screen RgistActivityacc (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class RgistActivityacc extends StubScreen {}
