// Stand-in for the missing screen Ret (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class Ret extends StubScreen {}
