// Stand-in for the Baidu navi SDK's BNSubject: the notifying side passed to observers' update().
// Nothing of it is used here beyond the type.
package com.baidu.navisdk.comapi.base;

public class BNSubject {
}
