/*
 * A single operation with no arguments and no result, run through perform.
 */
package game;

interface Action {
  void perform();
}
