// Stand-in of brigadier's com.mojang.brigadier.Message: a text a command shows.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
