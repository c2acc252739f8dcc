// Stand-in for the missing screen ksemupoy (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class ksemupoy extends StubScreen {}
