// Stand-in for the missing screen TransBha (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class TransBha extends StubScreen {}
