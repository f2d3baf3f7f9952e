/*
 * Holds two values of independent types in mutable fields; each can be read or replaced on its own
 * through a getter and setter.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.Tools;

public class Pair<A, B> {
	private A first;
	private B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() { return first; }

	public B getSecond() { return second; }

	public void setFirst(A first) { this.first = first; }

	public void setSecond(B second) { this.second = second; }
}
