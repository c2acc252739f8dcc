// Stand-in for the missing screen TransAsm (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class TransAsm extends StubScreen {}
